/*
 * Request bean carrying a single integer id, fdid.
 */
package com.rennevan.visit.http.requestBean;

import com.rennevan.visit.http.NewBaseRequestBean;

public class DocVisitNotiRequestBean extends NewBaseRequestBean {
	public int fdid;//随访ID
}
