/*
 * Request bean with one integer parameter, price.
 */
package com.rennevan.visit.http.requestBean;

import com.rennevan.visit.http.NewBaseRequestBean;

public class TWServiceOpenRequestBean extends NewBaseRequestBean {
	public int price;//元, 0为免费
}
