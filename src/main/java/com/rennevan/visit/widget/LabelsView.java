/*
 * Labels are TextViews appended in call order, so calling either setter again adds to the labels
 * already shown. onMeasure and onLayout walk the children the same way. Children go left to right
 * with mGap between them, a new row starts when the next child would pass the inner width, and
 * each row is as tall as its tallest child. onMeasure adds up the row heights, and onLayout gives
 * each child its position.
 */
package com.rennevan.visit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rennevan.visit.eventbus.DeleteIllEvent;

import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 自动换行排列的文字标签; setContentCanClick 的标签点一下即删除并发出 DeleteIllEvent
 */
public class LabelsView extends ViewGroup {
	/**
	 * This is 8dp in pixels. It serves as the gap between labels, the gap between rows, and the
	 * labels' padding.
	 */
	private final int mGap;

	public LabelsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mGap = (int) (8 * getResources().getDisplayMetrics().density);
	}

	/** 追加只读标签 */
	public void setContent(List<String> labels) {
		for (String s : labels) {
			addLabel(s);
		}
	}

	/** 追加可删除的标签: 点击后移除该标签并通知删除这条病症 */
	public void setContentCanClick(List<String> labels) {
		for (final String s : labels) {
			addLabel(s + " ×").setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// s is the text without the " ×" suffix, so the event carries the plain label
					// text.
					removeView(v);
					EventBus.getDefault().post(new DeleteIllEvent(s));
				}
			});
		}
	}

	private TextView addLabel(String text) {
		TextView tv = new TextView(getContext());
		tv.setText(text);
		tv.setTextColor(0xFF333333);
		tv.setBackgroundColor(0xFFE6F2EC);
		tv.setPadding(mGap, mGap / 2, mGap, mGap / 2);
		addView(tv);
		return tv;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		int x = 0, y = 0, rowHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			// The x > 0 check keeps a label wider than the row on a row of its own instead of
			// leaving an empty row. Example: width 100, gap 8, labels 60 and 50 wide: the first
			// ends with x = 68, and 68 + 50 = 118 > 100, so the second wraps to y = rowHeight + 8.
			if (x > 0 && x + child.getMeasuredWidth() > width) {
				x = 0;
				y += rowHeight + mGap;
				rowHeight = 0;
			}
			x += child.getMeasuredWidth() + mGap;
			rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
		}
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
				resolveSize(y + rowHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// This is a right edge, and x here starts at paddingLeft. The wrap test therefore matches
		// onMeasure's inner-width test.
		int width = r - l - getPaddingRight();
		int x = getPaddingLeft(), y = getPaddingTop(), rowHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
			if (x > getPaddingLeft() && x + w > width) {
				x = getPaddingLeft();
				y += rowHeight + mGap;
				rowHeight = 0;
			}
			child.layout(x, y, x + w, y + h);
			x += w + mGap;
			rowHeight = Math.max(rowHeight, h);
		}
	}
}
