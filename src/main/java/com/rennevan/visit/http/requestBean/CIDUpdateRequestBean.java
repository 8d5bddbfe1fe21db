/*
 * Request bean pairing a user uid with a cid string.
 */
package com.rennevan.visit.http.requestBean;

import com.rennevan.visit.http.NewBaseRequestBean;

/**
 * 上传推送的clientid
 */
public class CIDUpdateRequestBean extends NewBaseRequestBean {
	public String uid;
	public String cid;
}
