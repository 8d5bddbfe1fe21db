/*
 * Event holding one request's RequestParams, posted by EventPoster.postNoNetworkEvent.
 */
package com.rennevan.visit.http;

/**
 * 没有网络时代替请求投递
 */
public class NoNetworkEvent {
	public RequestParams requestParams;

	public NoNetworkEvent(RequestParams requestParams) {
		this.requestParams = requestParams;
	}
}
