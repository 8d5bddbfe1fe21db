/*
 * Request bean pairing a uid with a version string.
 */
package com.rennevan.visit.http.requestBean;

import com.rennevan.visit.http.NewBaseRequestBean;

public class VersionUpdateRequestBean extends NewBaseRequestBean {
	public String uid;
	public String version;
}
