/*
 * Serializable plain model, not a request bean: oid, integer score, comment.
 */
package com.rennevan.visit.http.requestBean;

import java.io.Serializable;

public class ChatRatingSubmitModel implements Serializable {
	private static final long serialVersionUID = 1L;

	public String oid;
	public int score;
	public String comment;
}
