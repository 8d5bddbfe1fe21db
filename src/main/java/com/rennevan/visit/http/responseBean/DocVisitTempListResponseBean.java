/*
 * Response listing templates, each an integer id with tname and content text.
 */
package com.rennevan.visit.http.responseBean;

import java.util.List;

public class DocVisitTempListResponseBean extends NewBaseResponseBean {

	public List<DocVisitTempListInternalResponseBean> data;

	public class DocVisitTempListInternalResponseBean {
		public int id;//模板ID
		public String tname;//模板名称
		public String content;//模板内容
	}
}
