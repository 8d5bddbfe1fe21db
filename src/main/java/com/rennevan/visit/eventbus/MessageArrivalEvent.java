/*
 * Iterate messages forward to handle them in arrival order.
 */
package com.rennevan.visit.eventbus;

import com.rennevan.visit.im.MMessage;

import java.util.List;

/** IMService轮询到的新消息, 最新的在最后 */
public class MessageArrivalEvent {
	public List<MMessage> messages;
}
