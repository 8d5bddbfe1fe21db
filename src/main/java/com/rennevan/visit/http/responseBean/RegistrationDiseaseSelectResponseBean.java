/*
 * Response listing diskey and disname pairs, one per entry.
 */
package com.rennevan.visit.http.responseBean;

import java.util.List;

public class RegistrationDiseaseSelectResponseBean extends NewBaseResponseBean {

	public List<RegistrationDiseaseSelectInternResponseBean> data;

	public class RegistrationDiseaseSelectInternResponseBean {
		public String diskey;
		public String disname;
	}
}
