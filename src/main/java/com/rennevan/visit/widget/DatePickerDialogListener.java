package com.rennevan.visit.widget;

/**
 * 年月选择的回调: time 为所选月份第一天 0 点的毫秒时间戳, showStr 如 "1980-09"
 */
public interface DatePickerDialogListener {
	void onClickOk(long time, String showStr);
}
