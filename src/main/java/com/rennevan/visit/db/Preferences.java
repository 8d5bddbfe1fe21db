/*
 * Reads locally saved values such as the push cid through the parent's mPreferences. getInstance
 * builds a new wrapper on each call instead of caching one.
 */
package com.rennevan.visit.db;

import android.content.Context;

/**
 * 推送cid等本地保存的值
 */
public class Preferences extends com.rennevan.visit.util.Preferences {

	private static final String KEY_CID = "cid";

	private Preferences(Context context) {
		super(context);
	}

	public static Preferences getInstance(Context context) {
		return new Preferences(context);
	}

	/** 没有保存过时为"" */
	public String getCid() {
		return mPreferences.getString(KEY_CID, "");
	}
}
