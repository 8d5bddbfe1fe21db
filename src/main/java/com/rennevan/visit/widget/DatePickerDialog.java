/*
 * Year and month picker built on two NumberPickers. Callers set the year range with setStartYear.
 * They then call showMyDialog to store the listener and get clamped picker positions, and pass
 * those positions to show. OK reports the first instant of the chosen month plus a year-month
 * string, then dismisses; cancel only dismisses.
 */
package com.rennevan.visit.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.rennevan.visit.R;

import java.util.Calendar;

/**
 * 年月选择框: 年在 setStartYear 给的范围内, 月 1-12
 */
public class DatePickerDialog extends Dialog {
	private final NumberPicker mYearPicker;
	private final NumberPicker mMonthPicker;
	private int mStartYear = 1900;
	/**
	 * Read when the dialog is created, so the default range ends at that year.
	 */
	private int mEndYear = Calendar.getInstance().get(Calendar.YEAR);
	private DatePickerDialogListener mListener;

	public DatePickerDialog(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.dialog_date_picker_view);
		mYearPicker = (NumberPicker) findViewById(R.id.firstWheelView);
		mMonthPicker = (NumberPicker) findViewById(R.id.secondWheelView);
		mMonthPicker.setMinValue(1);
		mMonthPicker.setMaxValue(12);
		findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		findViewById(R.id.btnOk).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int year = mYearPicker.getValue();
				int month = mMonthPicker.getValue();
				Calendar c = Calendar.getInstance();
				c.clear();
				// Calendar months start at 0, hence month - 1. clear() zeroes the time, so the
				// millis are local midnight on day 1. The string pads the month, so month 3
				// appears as 03.
				c.set(year, month - 1, 1);
				mListener.onClickOk(c.getTimeInMillis(), String.format("%d-%02d", year, month));
				dismiss();
			}
		});
	}

	/**
	 * Must be called before showMyDialog, which applies the range to the year picker.
	 */
	public void setStartYear(int startYear, int endYear) {
		mStartYear = startYear;
		mEndYear = endYear;
	}

	@Override
	public void setTitle(CharSequence title) {
		((TextView) findViewById(R.id.title_tv)).setText(title);
	}

	/**
	 * 是否在年/月里加"至今"一项; 调用方都传 false, 不加
	 */
	public void setIsNowshow(boolean yearNow, boolean monthNow) {
	}

	/**
	 * 记下回调, 返回初始年月在选择框里的位置(年限定在范围内, 月 1-12 记为 0-11)
	 */
	public int[] showMyDialog(DatePickerDialogListener listener, int year, int month) {
		mListener = listener;
		mYearPicker.setMinValue(mStartYear);
		mYearPicker.setMaxValue(mEndYear);
		// If the given year is past the end of a range spanning 71 years, the year position is 70.
		// A month of 0 clamps to 1 and gives position 0.
		int y = Math.max(mStartYear, Math.min(mEndYear, year));
		return new int[] { y - mStartYear, Math.max(1, Math.min(12, month)) - 1 };
	}

	/** 按 showMyDialog 返回的位置预选并显示 */
	public void show(int yearPos, int monthPos) {
		mYearPicker.setValue(mStartYear + yearPos);
		mMonthPicker.setValue(monthPos + 1);
		show();
	}
}
