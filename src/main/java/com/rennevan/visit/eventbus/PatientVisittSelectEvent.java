/*
 * Carries the patient beans chosen for a follow-up, set through selectList.
 */
package com.rennevan.visit.eventbus;

import com.rennevan.visit.http.responseBean.PatientListInternalResponseBean;

import java.util.List;

/** 随访选择的病人 */
public class PatientVisittSelectEvent {
	public List<PatientListInternalResponseBean> selectList;
}
