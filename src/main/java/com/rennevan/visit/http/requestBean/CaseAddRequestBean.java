/*
 * Request bean holding two uid strings, patuid and bdocuid.
 */
package com.rennevan.visit.http.requestBean;

import com.rennevan.visit.http.NewBaseRequestBean;

/** 为病人创建病例 */
public class CaseAddRequestBean extends NewBaseRequestBean {
	public String patuid;
	public String bdocuid;
}
