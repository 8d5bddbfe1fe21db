/*
 * Wraps the app-private SharedPreferences file named "visit", opened through the application
 * context. getInstance creates a new wrapper on each call, and subclasses read mPreferences
 * directly.
 */
package com.rennevan.visit.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用设置, 保存在SharedPreferences中
 */
public class Preferences {

	protected final SharedPreferences mPreferences;

	protected Preferences(Context context) {
		mPreferences = context.getApplicationContext().getSharedPreferences("visit", Context.MODE_PRIVATE);
	}

	public static Preferences getInstance(Context context) {
		return new Preferences(context);
	}
}
