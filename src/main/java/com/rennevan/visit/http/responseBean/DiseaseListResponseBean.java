/*
 * Response listing diskey and disname pairs, one per entry.
 */
package com.rennevan.visit.http.responseBean;

import java.util.List;

public class DiseaseListResponseBean extends NewBaseResponseBean {

	public List<DiseaseItemResponseBean> data;

	public class DiseaseItemResponseBean {
		public String diskey;//疾病key
		public String disname;//疾病名称
	}
}
