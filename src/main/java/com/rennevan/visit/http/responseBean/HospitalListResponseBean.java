/*
 * Response listing hkey and hname pairs, one per entry.
 */
package com.rennevan.visit.http.responseBean;

import java.util.List;

public class HospitalListResponseBean extends NewBaseResponseBean {

	public List<HospitalItemResponseBean> data;

	public class HospitalItemResponseBean {
		public String hkey;//医院key
		public String hname;//医院名称
	}
}
