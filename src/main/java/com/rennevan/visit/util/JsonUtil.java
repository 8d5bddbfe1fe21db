/*
 * Parses a push message JSON string into a PushDataBean, using a new Gson instance on each call.
 */
package com.rennevan.visit.util;

import com.google.gson.Gson;
import com.rennevan.visit.bean.PushDataBean;

public class JsonUtil {

	/** 解析推送消息 */
	public static PushDataBean getPushDataBean(String json) {
		return new Gson().fromJson(json, PushDataBean.class);
	}
}
