package com.rennevan.visit.bean;

/**
 * 一条通知
 */
public class NotificationBean {
	public String sname;//来源
	public String descs;//提醒内容
	public String srealpath;//来源头像图片id, 没有时不返回
	public long ctime;//时间
	public int readflag;//0 未读, 1 已读
}
