/*
 * Response whose data is a list of PatientListInternalResponseBean entries.
 */
package com.rennevan.visit.http.responseBean;

import java.util.List;

public class PatientListResponseBean extends NewBaseResponseBean {
	public List<PatientListInternalResponseBean> data;
}
