/*
 * Request bean with one string parameter, comment.
 */
package com.rennevan.visit.http.requestBean;

import com.rennevan.visit.http.NewBaseRequestBean;

public class ChatRatingRequestBean extends NewBaseRequestBean {
	public String comment;//Base64的ChatRatingSubmitModel
}
