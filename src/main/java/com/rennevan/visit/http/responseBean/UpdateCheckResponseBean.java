package com.rennevan.visit.http.responseBean;

/**
 * 版本更新检查
 */
public class UpdateCheckResponseBean extends NewBaseResponseBean {

	public UpdateInfo data;

	public static class UpdateInfo {
		public int utype;//0 已是最新, 1 可选升级, 2 强制升级
		public String name;//最新版本名
		public String descs;//更新说明
		public String url;//下载地址
	}
}
