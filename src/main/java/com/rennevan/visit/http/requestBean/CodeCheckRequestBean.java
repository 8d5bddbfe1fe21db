/*
 * Request bean pairing uid with val for a code check.
 */
package com.rennevan.visit.http.requestBean;

import com.rennevan.visit.http.NewBaseRequestBean;

public class CodeCheckRequestBean extends NewBaseRequestBean {

	public String uid;//手机号
	public String val;//验证码
}
