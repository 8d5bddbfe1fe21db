/*
 * List reply of doctor cards. succnumber and totalnumber come as separate counts, so any ratio
 * must be computed from them, allowing for a totalnumber of 0.
 */
package com.rennevan.visit.http.responseBean;

import java.util.List;

public class FamousDocRecommendListResponseBean extends NewBaseResponseBean {

	public List<FamousDocRecommendListInternalResponseBean> data;
	
	public class FamousDocRecommendListInternalResponseBean{
		public String docuid;//dd5217213b268bf298
		public String docname;
		public String docpostion;//主任医生
		public String hosname;//北京大学第一医院
		public String hoslevel;//一级医院
		public String realpath;
		public String slogan;
		public int succnumber;//121
		public int totalnumber;//217
	}
}
