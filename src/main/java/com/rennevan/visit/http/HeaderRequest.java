/*
 * Base request that returns whatever header map was last set. It starts with an empty map, so a
 * request that never calls setHeaders adds no headers.
 */
package com.rennevan.visit.http;

import java.util.HashMap;
import java.util.Map;

import com.android.volley.Request;
import com.android.volley.Response;

/**
 * 带请求头的请求: 请求头由 HttpExecutor.assembleHeaders() 组装后经 setHeaders 设入
 */
public abstract class HeaderRequest<T> extends Request<T> {

	private Map<String, String> mHeaders = new HashMap<String, String>();

	public HeaderRequest(int method, String url, Response.ErrorListener errorListener) {
		super(method, url, errorListener);
	}

	public void setHeaders(Map<String, String> headers) {
		// Keeps the caller's map itself, not a copy.
		mHeaders = headers;
	}

	@Override
	public Map<String, String> getHeaders() {
		return mHeaders;
	}
}
