/*
 * Request bean combining docuid, diskey, a reg_time_id slot, oid and free-text descs.
 */
package com.rennevan.visit.http.requestBean;

import com.rennevan.visit.http.NewBaseRequestBean;

public class RegistrationMcaseAddRequestBean extends NewBaseRequestBean {
	public String docuid;
	public String diskey;
	public int reg_time_id;//预约时间ID
	public String oid;
	public String descs;//病情描述
}
