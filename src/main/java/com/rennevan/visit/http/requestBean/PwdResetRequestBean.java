package com.rennevan.visit.http.requestBean;

import com.rennevan.visit.http.NewBaseRequestBean;

/**
 * Null fields are left out of the request parameters by Gson.
 */
public class PwdResetRequestBean extends NewBaseRequestBean{

	public String uid;//手机号
	public String pwd;//原密码MD5加密后的字符串
	
}
