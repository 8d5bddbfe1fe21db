/*
 * Request bean naming one record by its integer mdetailid.
 */
package com.rennevan.visit.http.requestBean;

import com.rennevan.visit.http.NewBaseRequestBean;

public class CaseDeleteRequestBean extends NewBaseRequestBean {
	public int mdetailid;
}
