/*
 * Request bean whose one disease field holds an encoded JSON string.
 */
package com.rennevan.visit.http.requestBean;

import com.rennevan.visit.http.NewBaseRequestBean;

public class UpdatePatientDiseaseRequestBean extends NewBaseRequestBean {
	public String disease;//UpdatePatientDiseaseModel的JSON, Base64编码
}
