/*
 * Volley request that decodes the body as UTF-8 JSON into the given class with Gson. It then posts
 * a request-end event and passes the object to the listener.
 */
package com.rennevan.visit.http;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;

import java.util.Map;

/**
 * 以Gson解析响应的请求, 参数以表单提交
 */
public class GsonRequest<T> extends HeaderRequest<T> {
	private final Map<String, String> mParams;
	private final Class<T> mClass;
	private final Response.Listener<T> mListener;
	private final RequestParams mRequestParams;

	public GsonRequest(int method, String url, Map<String, String> params, Class<T> clazz, Response.Listener<T> listener,
			Response.ErrorListener errorListener, RequestParams requestParams) {
		super(method, url, errorListener);
		mParams = params;
		mClass = clazz;
		mListener = listener;
		mRequestParams = requestParams;
	}

	@Override
	protected Map<String, String> getParams() {
		// Volley encodes this map as the form body for methods that send one.
		return mParams;
	}

	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		try {
			String json = new String(response.data, "UTF-8");
			// Any failure, including malformed JSON, becomes a ParseError for the error listener.
			// Cache metadata comes from the response headers.
			return Response.success(new Gson().fromJson(json, mClass), HttpHeaderParser.parseCacheHeaders(response));
		} catch (Exception e) {
			return Response.error(new ParseError(e));
		}
	}

	@Override
	protected void deliverResponse(T response) {
		// The end event goes out before the listener runs, and only on this success path.
		EventPoster.postRequestEndEvent(mRequestParams);
		mListener.onResponse(response);
	}
}
