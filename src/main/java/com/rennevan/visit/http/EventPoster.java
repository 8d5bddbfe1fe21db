/*
 * Static helpers that post RequestStatusEvent or NoNetworkEvent on the default EventBus. The
 * status is 0 at start, 1 when GsonRequest delivers a result, and 2 on failure with the
 * VolleyError attached.
 */
package com.rennevan.visit.http;

import com.android.volley.VolleyError;

import de.greenrobot.event.EventBus;

/**
 * 投递请求的状态事件
 */
public class EventPoster {

	public static void postRequestStartEvent(RequestParams rp) {
		EventBus.getDefault().post(new RequestStatusEvent(rp, 0));
	}

	public static void postRequestEndEvent(RequestParams rp) {
		EventBus.getDefault().post(new RequestStatusEvent(rp, 1));
	}

	public static void postRequestEndErrorEvent(RequestParams rp, VolleyError error) {
		RequestStatusEvent event = new RequestStatusEvent(rp, 2);
		event.error = error;
		EventBus.getDefault().post(event);
	}

	public static void postNoNetworkEvent(RequestParams rp) {
		EventBus.getDefault().post(new NoNetworkEvent(rp));
	}
}
