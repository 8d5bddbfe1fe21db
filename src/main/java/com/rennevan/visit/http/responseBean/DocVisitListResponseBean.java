/*
 * Response listing rows, each with an id, a template name, two long timestamps, three head counts
 * and a timeup flag.
 */
package com.rennevan.visit.http.responseBean;

import java.util.List;

public class DocVisitListResponseBean extends NewBaseResponseBean {

	public List<DocVisitListInternalResponseBean> data;

	public class DocVisitListInternalResponseBean {
		public int id;//随访ID
		public String tname;//模板名称
		public long ctime;//发送时间
		public long etime;//结束时间
		public int total;//全部人数
		public int finish;//已完成人数
		public int unfinish;//未完成人数
		public boolean timeup;//随访已结束
	}
}
