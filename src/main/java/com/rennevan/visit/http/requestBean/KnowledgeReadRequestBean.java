/*
 * Request bean naming one item by its integer kid.
 */
package com.rennevan.visit.http.requestBean;

import com.rennevan.visit.http.NewBaseRequestBean;

public class KnowledgeReadRequestBean extends NewBaseRequestBean {
	public int kid;//知识ID
}
