/*
 * Response whose data is an ArrayList of NotificationBean rows.
 */
package com.rennevan.visit.http.responseBean;

import com.rennevan.visit.bean.NotificationBean;

import java.util.ArrayList;

public class NotificationListResponseBean extends NewBaseResponseBean {
	public ArrayList<NotificationBean> data;
}
