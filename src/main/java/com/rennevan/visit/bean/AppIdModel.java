/*
 * Request body carrying the app's package name as appid, set on creation.
 */
package com.rennevan.visit.bean;

/**
 * 获取验证码公钥时标明请求的应用
 */
public class AppIdModel {
	public String appid = "com.rennevan.visit";
}
