/*
 * Parsed push payload. type decides how it is handled, and data holds the title and content to
 * show.
 */
package com.rennevan.visit.bean;

/**
 * 推送消息的内容: {"type":"notification","data":{"title":"..","content":".."}}
 */
public class PushDataBean {
	public String type;//消息类型, notification 显示在通知栏
	public PushData data;

	public static class PushData {
		public String title;
		public String content;
	}
}
