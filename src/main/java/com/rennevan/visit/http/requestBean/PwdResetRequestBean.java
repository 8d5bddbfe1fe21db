/*
 * Password reset body; like every request bean, both fields are sent as string parameters.
 */
package com.rennevan.visit.http.requestBean;

import com.rennevan.visit.http.NewBaseRequestBean;

public class PwdResetRequestBean extends NewBaseRequestBean{

	public String uid;//手机号
	public String pwd;//新密码: 同登录, {"pwd","sn"}经GET_PUB_KEY的公钥RSA加密后的Base64
	
}
