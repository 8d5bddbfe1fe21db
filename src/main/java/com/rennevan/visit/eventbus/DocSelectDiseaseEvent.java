/*
 * Carries the chosen diseases as response beans, set after construction.
 */
package com.rennevan.visit.eventbus;

import com.rennevan.visit.http.responseBean.DiseaseListResponseBean;

import java.util.List;

/**
 * 医生选好的擅长疾病
 */
public class DocSelectDiseaseEvent {
	public List<DiseaseListResponseBean.DiseaseItemResponseBean> data;
}
