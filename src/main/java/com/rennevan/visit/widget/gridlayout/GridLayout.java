/*
 * Margins are set once, as each child is added, from its index and the current column count. So
 * setDefaultGap and the column count must be set before adding children, and removing a child does
 * not recompute them.
 */
package com.rennevan.visit.widget.gridlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 系统 GridLayout 加上格子间距: setDefaultGap 之后加入的格子之间留 gap(左右与上下), 外沿不留
 */
public class GridLayout extends android.widget.GridLayout {
	private int mGap;

	public GridLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDefaultGap(int gap) {
		mGap = gap;
	}

	@Override
	public void onViewAdded(View child) {
		super.onViewAdded(child);
		int i = indexOfChild(child);
		int columns = Math.max(1, getColumnCount());
		LayoutParams lp = (LayoutParams) child.getLayoutParams();
		// Example: with 3 columns, index 3 gets left 0 and top gap, and index 4 gets both gaps.
		lp.leftMargin = i % columns == 0 ? 0 : mGap;
		lp.topMargin = i < columns ? 0 : mGap;
	}
}
