/*
 * Response with only inherited status fields; its inner class is empty.
 */
package com.rennevan.visit.http.responseBean;

public class NotiRegistrationSymptomInfoResponseBean extends NewBaseResponseBean {

	public class NotiRegistrationSymptomInternResponseBean {
	}
}
