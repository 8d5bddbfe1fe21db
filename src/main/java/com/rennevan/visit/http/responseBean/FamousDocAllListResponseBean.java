/*
 * Response listing rows with doctor identity, hospital, department, two disease strings fdis and
 * sdis, and a realpath.
 */
package com.rennevan.visit.http.responseBean;

import java.util.List;

public class FamousDocAllListResponseBean extends NewBaseResponseBean {

	public List<FamousDocAllListInternalResponseBean> data;

	public class FamousDocAllListInternalResponseBean {
		public String docuid;
		public String docname;
		public String docpostion;//主任医生
		public String hosname;
		public String hoslevel;
		public String hosdep;//科室
		public String fdis;//擅长的疾病
		public String sdis;
		public String realpath;
	}
}
