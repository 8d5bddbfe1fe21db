/*
 * ORMLite-mapped class stored in the table named UserInfo, where each annotated private field is a
 * column. uid, token and type have both getters and setters. name, realpath and assisflag have
 * setters but no getters in this class, so code here can write those columns but not read them
 * back.
 */
package com.rennevan.visit.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 登录用户, 本地只缓存一条
 */
@DatabaseTable(tableName = "UserInfo")
public class UserInfo {

	@DatabaseField
	private String uid;// 用户唯一KEY, 也是电话号码
	@DatabaseField
	private String token;// 登录返回的token
	@DatabaseField
	private String type;// doc 或 pat
	@DatabaseField
	private String name;// 真实姓名
	@DatabaseField
	private String realpath;// 头像路径
	/**
	 * A primitive boolean, so it defaults to false until set.
	 */
	@DatabaseField
	private boolean assisflag;// 助理标志

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setRealpath(String realpath) {
		this.realpath = realpath;
	}

	public void setAssisflag(boolean assisflag) {
		this.assisflag = assisflag;
	}
}
