/*
 * Formats epoch milliseconds as a calendar date in the device's default time zone and locale.
 */
package com.rennevan.visit.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

	/** 毫秒时间戳转为 yyyy-MM-dd */
	public static String getDate(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(millis));
	}
}
