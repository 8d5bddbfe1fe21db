/*
 * Response listing record rows, each with id, ctime, disname and descs.
 */
package com.rennevan.visit.http.responseBean;

import java.util.List;

public class PatientCaseListResponseBean extends NewBaseResponseBean {

	public List<PatientCaseListInternalResponseBean> data;

	/**
	 * 挂号病例: id即病例详情的mdetailid
	 */
	public class PatientCaseListInternalResponseBean {
		public int id;
		public long ctime;
		public String disname;
		public String descs;
	}
}
