/*
 * Login request body; each non-null field becomes one string parameter when sent.
 */
package com.rennevan.visit.http.requestBean;

import com.rennevan.visit.http.NewBaseRequestBean;

public class LoginRequestBean extends NewBaseRequestBean {

	public String uid;//用户名
	public String pwd;//用户密码
	public int mtp = 0;
	public String version;
	public String model;
}
