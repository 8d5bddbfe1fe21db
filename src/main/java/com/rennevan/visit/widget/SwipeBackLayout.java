/*
 * Call attachToActivity once, after the activity's content is set. It moves the decor's first
 * child into this layout and puts the layout into the decor. onInterceptTouchEvent decides at DOWN
 * whether the gesture began inside the 20dp left edge strip. It takes the gesture over once
 * rightward movement passes the touch slop and exceeds the vertical movement. onTouchEvent then
 * slides the content child with translationX, and on UP it either finishes the activity or resets
 * the offset.
 */
package com.rennevan.visit.widget;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 包住窗口内容: 从左边缘向右拖过三分之一宽度时关闭界面, 不足则弹回
 */
public class SwipeBackLayout extends FrameLayout {
	private final Activity mActivity;
	private final int mEdgeSize;
	private final int mTouchSlop;
	private boolean mEnable = true;
	private boolean mTracking;
	private boolean mDragging;
	private float mDownX;
	private float mDownY;

	public SwipeBackLayout(Activity activity) {
		super(activity);
		mActivity = activity;
		mEdgeSize = (int) (20 * getResources().getDisplayMetrics().density);
		mTouchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
	}

	/** 把窗口的内容移进本布局 */
	public void attachToActivity() {
		ViewGroup decor = (ViewGroup) mActivity.getWindow().getDecorView();
		View content = decor.getChildAt(0);
		decor.removeView(content);
		addView(content);
		decor.addView(this);
	}

	public void setEnableGesture(boolean enable) {
		mEnable = enable;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// mEnable is read only at DOWN, so changing it mid-gesture takes effect on the next
			// gesture.
			mTracking = mEnable && ev.getX() < mEdgeSize;
			mDragging = false;
			mDownX = ev.getX();
			mDownY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - mDownX;
			// Example: slop 16, dx 30, dy 10 intercepts. dx 30, dy 40 does not.
			mDragging = mTracking && dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY);
			break;
		}
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// A gesture that did not start in the edge strip gets the default handling.
		if (!mTracking) {
			return super.onTouchEvent(ev);
		}
		View content = getChildAt(0);
		// The clamp at 0 keeps a leftward drag from moving the content left.
		float dx = Math.max(0, ev.getX() - mDownX);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			content.setTranslationX(dx);
			break;
		case MotionEvent.ACTION_UP:
			mTracking = false;
			// Example: on a 1080px wide layout the drag must go past 360px.
			if (dx > getWidth() / 3f) {
				mActivity.finish();
			} else {
				content.setTranslationX(0);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			mTracking = false;
			content.setTranslationX(0);
			break;
		}
		return true;
	}
}
