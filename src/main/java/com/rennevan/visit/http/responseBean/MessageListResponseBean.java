/*
 * Response whose data is a list of MMessage objects.
 */
package com.rennevan.visit.http.responseBean;

import com.rennevan.visit.im.MMessage;

import java.util.List;

/** 问答消息, 最新的在前 */
public class MessageListResponseBean extends NewBaseResponseBean {
	public List<MMessage> data;
}
