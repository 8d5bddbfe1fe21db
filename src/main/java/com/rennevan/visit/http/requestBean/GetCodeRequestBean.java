/*
 * Request bean whose single detail string is sent already encrypted.
 */
package com.rennevan.visit.http.requestBean;

import com.rennevan.visit.http.NewBaseRequestBean;

public class GetCodeRequestBean extends NewBaseRequestBean {

	public String detail;//RSA加密后Base64的手机号等信息
}
