/*
 * Mutable record of a request's URL, method, poster class, options and body bean.
 */
package com.rennevan.visit.http;

/**
 * 请求的参数, 随响应和状态事件一起投递
 */
public class RequestParams {
	public String url;
	public int method;
	public Class<?> posterClass;//发起请求的类
	public ConfigOption configOption;
	public NewBaseRequestBean requestBean;
}
