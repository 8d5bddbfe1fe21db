/*
 * Response listing entries of an integer id and a tname.
 */
package com.rennevan.visit.http.responseBean;

import java.util.List;

/**
 * 患者未完成的新随访
 */
public class VisitNewCheckListResponseBean extends NewBaseResponseBean {
	public List<VisitNewCheckBean> data;

	public class VisitNewCheckBean {
		public int id;
		public String tname;
	}
}
