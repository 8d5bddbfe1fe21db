/*
 * Request bean pairing a docuid with a diskey.
 */
package com.rennevan.visit.http.requestBean;

import com.rennevan.visit.http.NewBaseRequestBean;

public class ScanDisAddRequestBean extends NewBaseRequestBean {

	public String docuid;//扫码得到的医生
	public String diskey;//该医生为之诊治的疾病
}
