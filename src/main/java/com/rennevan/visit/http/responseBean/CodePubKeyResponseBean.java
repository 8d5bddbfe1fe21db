/*
 * Response whose data is a single key string.
 */
package com.rennevan.visit.http.responseBean;

public class CodePubKeyResponseBean extends NewBaseResponseBean {

	public String data;//公钥
}
