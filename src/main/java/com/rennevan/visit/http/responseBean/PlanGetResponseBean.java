/*
 * Response whose single data object holds content and a jk string.
 */
package com.rennevan.visit.http.responseBean;

public class PlanGetResponseBean extends NewBaseResponseBean {

	public PlanGetInternalResponseBean data;

	public class PlanGetInternalResponseBean {
		public String content;//调理方案
		public String jk;//忌口, 逗号分隔
	}
}
