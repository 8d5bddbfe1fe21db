/*
 * One-field request bean; patdetail is sent as an already encoded string.
 */
package com.rennevan.visit.http.requestBean;

import com.rennevan.visit.http.NewBaseRequestBean;

public class AddPatientSubmitRequestBean extends NewBaseRequestBean {
	public String patdetail;//AddPatientModel的JSON, Base64编码
}
