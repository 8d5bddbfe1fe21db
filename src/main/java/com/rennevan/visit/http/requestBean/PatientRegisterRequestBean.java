/*
 * Request bean of five string parameters: uid, pwd, version, model and attribute.
 */
package com.rennevan.visit.http.requestBean;

import com.rennevan.visit.http.NewBaseRequestBean;

/**
 * 注册(医生和患者): pwd 为RSA加密的密码, attribute 为Base64的个人资料JSON
 */
public class PatientRegisterRequestBean extends NewBaseRequestBean {
	public String uid;
	public String pwd;
	public String version;
	public String model;
	public String attribute;
}
