/*
 * Shows a short-duration toast with the given text, giving the app one entry point for messages.
 */
package com.rennevan.visit.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 统一的提示
 */
public class ToastFactory {

	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
