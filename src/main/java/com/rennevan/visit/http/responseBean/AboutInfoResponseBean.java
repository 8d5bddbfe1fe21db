/*
 * Response whose data object holds one url string.
 */
package com.rennevan.visit.http.responseBean;

/**
 * 关于我们的页面地址
 */
public class AboutInfoResponseBean extends NewBaseResponseBean {

	public AboutInfo data;

	public static class AboutInfo {
		public String url;//页面在服务器上的路径
	}
}
