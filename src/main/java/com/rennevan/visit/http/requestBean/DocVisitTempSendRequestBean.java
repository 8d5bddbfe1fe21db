/*
 * Request bean pairing one integer tempid with a uids list string.
 */
package com.rennevan.visit.http.requestBean;

import com.rennevan.visit.http.NewBaseRequestBean;

public class DocVisitTempSendRequestBean extends NewBaseRequestBean {
	public int tempid;//模板ID
	public String uids;//病人uid, 逗号分隔
}
