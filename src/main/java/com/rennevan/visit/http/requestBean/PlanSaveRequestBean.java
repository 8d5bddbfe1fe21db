/*
 * Request bean tying content and jk text to an oid, mdetailid and docuid.
 */
package com.rennevan.visit.http.requestBean;

import com.rennevan.visit.http.NewBaseRequestBean;

public class PlanSaveRequestBean extends NewBaseRequestBean {
	public String oid;
	public int mdetailid;
	public String docuid;
	public String content;//调理方案
	public String jk;//忌口, 逗号分隔
}
