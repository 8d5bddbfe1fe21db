/*
 * Feedback body; HttpExecutor flattens its fields into string parameters when sending.
 */
package com.rennevan.visit.http.requestBean;

import com.rennevan.visit.http.NewBaseRequestBean;

public class FeedBackRequestBean extends NewBaseRequestBean {

	public int mtp = 1;
	public String version;
	public String descs;
}
