/*
 * Per-request flags and message fields carried inside RequestParams.
 */
package com.rennevan.visit.http;

/**
 * 单个请求的配置
 */
public class ConfigOption {
	public boolean showErrorTip = true;//是否显示加载和错误提示
	public boolean needResponse = true;//是否需要响应
	public String msg;
	public int id;
}
