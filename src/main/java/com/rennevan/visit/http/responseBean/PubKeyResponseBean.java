/*
 * Response whose data is one key string.
 */
package com.rennevan.visit.http.responseBean;

public class PubKeyResponseBean extends NewBaseResponseBean {

	public String data;//公钥
}
