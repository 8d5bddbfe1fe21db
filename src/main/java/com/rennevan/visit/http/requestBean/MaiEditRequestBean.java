/*
 * Request bean pairing a record's mdetailid with descs text.
 */
package com.rennevan.visit.http.requestBean;

import com.rennevan.visit.http.NewBaseRequestBean;

/** 挂号病例的脉象 */
public class MaiEditRequestBean extends NewBaseRequestBean {
	public int mdetailid;
	public String descs;
}
