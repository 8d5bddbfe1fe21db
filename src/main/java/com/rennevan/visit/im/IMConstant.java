/*
 * Shared integer codes and string keys for the chat module: read and show-time flags, relationship
 * kinds, message content types and send states, plus the intent actions and extra keys that
 * IMService reads in onStartCommand.
 */
package com.rennevan.visit.im;

public class IMConstant {

	public static final int MESSAGE_READ_TYPE_NO = 0;
	public static final int MESSAGE_READ_TYPE_YES = 1;

	public static final int MESSAGE_SHOW_TIME_YES = 1;
	public static final int MESSAGE_SHOW_TIME_NO = 0;

	public static final int RELATIONSHIP_SELF = 1;
	public static final int RELATIONSHIP_FRIEND = 2;
	public static final int RELATIONSHIP_UNFRIEND = 0;

	/** intent数据传递键 */
	public static final String INTENT_DATA_KEY_MSG = "message";
	public static final String INTENT_DATA_KEY_REQUEST = "request";
	/**
	 * On this action IMService starts a new polling channel for the intent's "oid" extra; on the
	 * send action it adds the message found under INTENT_DATA_KEY_MSG to its loaded list.
	 */
	public static final String ACTION_SERVICE_START = "COM.PHOTO_ME.MOBILE.ANDROID.IM.START";
	public static final String ACTION_SERVICE_SEND = "COM.PHOTO_ME.MOBILE.ANDROID.IM.SEND";

	// 各种消息类型
	/** 文本消息 */
	public static final int CONTENT_TYPE_TEXT = 0;
	/** 图片消息 */
	public static final int CONTENT_TYPE_IMAGE = 1;
	/** 音频消息 */
	public static final int CONTENT_TYPE_AUDIO = 2;
	public static final int CONTENT_TYPE_WZD = 4;
	/** 特殊提示消息类型 */
	public static final int CONTENT_TYPE_TIPS_TEXT = -1;
	public static final int CONTENT_TYPE_TLFA = 5;

	// 发送消息状态
	/** 发送完成 */
	public static final int MSG_STATUS_SEND_COMPLETE = 0;
	/** 发送失败 */
	public static final int MSG_STATUS_SEND_FAIL = 1;
	/** 发送中 */
	public static final int MSG_STATUS_START_SEND = 2;
	/** 加载中 */
	public static final int MSG_STATUS_LOADING = 3;
}
