/*
 * Response listing positionkey and positionname pairs, one per entry.
 */
package com.rennevan.visit.http.responseBean;

import java.util.List;

public class DocPositionListResponseBean extends NewBaseResponseBean {

	public List<DocPositionListInternResponseBean> data;

	public class DocPositionListInternResponseBean {
		public String positionkey;//职称key
		public String positionname;//职称名称
	}
}
