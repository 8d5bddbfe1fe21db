/*
 * Draws one dot per ViewPager page, filling the dot of the selected page. Nothing is drawn until
 * setViewPager is called. That call registers this view as the pager's page listener and reads the
 * current page; onPageSelected then keeps mCurrentPage in step. The radius and both colours come
 * from XML attributes, with defaults.
 */
package com.rennevan.visit.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.rennevan.visit.R;

/**
 * ViewPager 的圆点页码: 每页一个圆点, 当前页实心(fillColor), 其余为 pageColor
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {
	private final Paint mPagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float mRadius;
	private ViewPager mViewPager;
	private int mCurrentPage;

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CirclePageIndicator);
		// The radius defaults to 3dp.
		mRadius = a.getDimension(R.styleable.CirclePageIndicator_radius, 3 * getResources().getDisplayMetrics().density);
		mFillPaint.setColor(a.getColor(R.styleable.CirclePageIndicator_fillColor, 0xFF2E9E6B));
		mPagePaint.setColor(a.getColor(R.styleable.CirclePageIndicator_pageColor, 0xFFCCCCCC));
		a.recycle();
	}

	public void setViewPager(ViewPager viewPager) {
		mViewPager = viewPager;
		// setOnPageChangeListener replaces any listener the pager already had.
		mViewPager.setOnPageChangeListener(this);
		mCurrentPage = viewPager.getCurrentItem();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Height is the dot diameter plus the vertical padding plus one pixel. Width follows the
		// parent's spec.
		int height = (int) (2 * mRadius) + getPaddingTop() + getPaddingBottom() + 1;
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mViewPager == null || mViewPager.getAdapter() == null) {
			return;
		}
		int count = mViewPager.getAdapter().getCount();
		float step = mRadius * 3;
		// Dot centres are three radii apart, and the whole row is centred. For example, width 100,
		// radius 3 and 3 pages give a step of 9 and x = (100 - 18) / 2 = 41, so the dots sit at
		// 41, 50 and 59.
		float x = (getWidth() - step * (count - 1)) / 2f;
		float y = getHeight() / 2f;
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(x + step * i, y, mRadius, i == mCurrentPage ? mFillPaint : mPagePaint);
		}
	}

	@Override
	public void onPageSelected(int position) {
		mCurrentPage = position;
		invalidate();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
