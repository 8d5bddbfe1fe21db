/*
 * Request bean with one string parameter, patuid.
 */
package com.rennevan.visit.http.requestBean;

import com.rennevan.visit.http.NewBaseRequestBean;

public class StarMarkRequestBean extends NewBaseRequestBean {
	public String patuid;
}
