/*
 * Bus event pairing a request's RequestParams with a status code.
 */
package com.rennevan.visit.http;

/**
 * 请求状态: 0 开始, 1 结束, 2 失败
 */
public class RequestStatusEvent {
	public RequestParams requestParams;
	public int requestStatus;
	/**
	 * EventPoster fills this only for status 2.
	 */
	public Exception error;

	public RequestStatusEvent(RequestParams requestParams, int requestStatus) {
		this.requestParams = requestParams;
		this.requestStatus = requestStatus;
	}
}
