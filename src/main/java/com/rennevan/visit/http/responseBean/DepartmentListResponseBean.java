/*
 * Response listing dkey and dname pairs, one per entry.
 */
package com.rennevan.visit.http.responseBean;

import java.util.List;

public class DepartmentListResponseBean extends NewBaseResponseBean {

	public List<DepartmentItemResponseBean> data;

	public class DepartmentItemResponseBean {
		public String dkey;//科室key
		public String dname;//科室名称
	}
}
