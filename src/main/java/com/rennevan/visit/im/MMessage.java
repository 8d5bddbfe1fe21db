/*
 * Serializable chat message that IMService receives as an intent extra and compares by id to find
 * messages not yet loaded.
 */
package com.rennevan.visit.im;

import java.io.Serializable;

/**
 * 通信消息
 * 
 */
public class MMessage implements Serializable {

	private static final long serialVersionUID = 8950199402789294711L;
	/**
	 * Stays 0 unless set; IMService treats only ids above the highest loaded one as new.
	 */
	public int id = 0;
	/** 所属会话id */
	public String oid;
	/** 发送方id */
	public String sender;
	/** 接收方id */
	public String reciver;
	/** 消息类型 */
	public int msgtype;
	/** 发送消息时间 */
	public long ctime = System.currentTimeMillis();
	public String content;
	public String stype;
	public int vlength;
	public String srealpath;
	public String rrealpath;
	public int w;
	public int h;
	/** 已读状态 */
	public int readStatus;
	/** 发送消息状态 */
	public int status;
	/** 是否显示发送时间 */
	public int showTime = IMConstant.MESSAGE_SHOW_TIME_NO;
	/** 本地路径 */
	public String localpath;
	/** 本地缩率图路径 */
	public String localimagepath;
	/** 送达时间 */
	public long arrivedTime;
}
