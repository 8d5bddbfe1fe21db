package com.rennevan.visit.interfaces;

import com.rennevan.visit.widget.PageViewFactory1;

/**
 * Receives choices. Index and type tell which item fired, because one listener handles single
 * options, one date and a date range.
 */
public interface VisitCheckListener1 {

	/**
	 * 选择选项之后触发的回调方法
	 * @param index 排序
	 * @param type 类型
	 * @param map selectedItems列表
	 * @param isChecked 是否选中
	 */
	public void OnChecked(int index, int type, PageViewFactory1.resultMap map, boolean isChecked);

	/**
	 * 选择单个时间的时候触发的回调方法
	 * @param index 排序
	 * @param type 类型
	 * @param date 时间
	 */
	public void OnChecked4SingleTime(int index, int type, long date);

	/**
	 * 选择两个时间（起始时间）的时候触发的回调方法
	 * @param index 排序
	 * @param type 类型
	 * @param startDate 起始时间
	 * @param endDate 终止时间
	 */
	public void OnChecked4MultiTime(int index, int type, long startDate, long endDate);

}
