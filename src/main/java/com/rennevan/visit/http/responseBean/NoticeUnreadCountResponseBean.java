/*
 * Response whose data is a single integer count.
 */
package com.rennevan.visit.http.responseBean;

/**
 * 未读通知数
 */
public class NoticeUnreadCountResponseBean extends NewBaseResponseBean {
	public int data;
}
