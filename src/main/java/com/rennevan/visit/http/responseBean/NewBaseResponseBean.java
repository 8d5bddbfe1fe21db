package com.rennevan.visit.http.responseBean;

import com.rennevan.visit.http.RequestParams;

/**
 * 响应的基类: status 为 0 表示成功
 */
public class NewBaseResponseBean {
	public int status;
	public String statusText;
	public transient RequestParams requestParams;//不参与JSON解析
}
