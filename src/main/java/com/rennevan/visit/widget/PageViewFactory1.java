package com.rennevan.visit.widget;

/**
 * 随访选项页用到的回调与结果类型
 */
public class PageViewFactory1 {

	/** 选定日期: datestr 如 "2001-3-7", date 为其毫秒时间戳 */
	public interface DateSelectedListener {
		void onDateSelected(String datestr, long date);
	}

	/** 选项的选择结果(VisitCheckListener1.OnChecked 传递) */
	public static class resultMap {
	}
}
