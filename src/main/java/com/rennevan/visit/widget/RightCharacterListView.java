/*
 * setLetters gives the strings to show. onDraw splits the height into equal cells, one per letter,
 * and onTouchEvent maps the touch Y onto the same cells. During a gesture mChoose holds the last
 * reported index, so onTouchingLetterChanged fires only when the finger enters a new cell. UP or
 * CANCEL resets mChoose to -1, so the next DOWN reports even the same letter again.
 */
package com.rennevan.visit.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 右侧 A-Z/# 索引条: 手指按下或滑过某字母时回调, 抬起时回调 onTouchingLetterUp
 */
public class RightCharacterListView extends View {

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String character, int index);

		void onTouchingLetterUp(String character);
	}

	private List<String> mLetters = new ArrayList<String>();
	private OnTouchingLetterChangedListener mListener;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int mChoose = -1;

	public RightCharacterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setColor(0xFF666666);
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
	}

	public void setLetters(List<String> letters) {
		// The list is kept as given, with no copy, and invalidate makes onDraw use it on the next
		// frame.
		mLetters = letters;
		invalidate();
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		mListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mLetters.isEmpty()) {
			return;
		}
		// h is the cell height. The baseline sits at the cell top plus (h + textSize) / 2, which
		// roughly centres the text. Example: height 270, 27 letters, textSize 12 gives h = 10 and
		// a first baseline of 11.
		float h = (float) getHeight() / mLetters.size();
		for (int i = 0; i < mLetters.size(); i++) {
			canvas.drawText(mLetters.get(i), getWidth() / 2f, h * i + (h + mPaint.getTextSize()) / 2, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mLetters.isEmpty()) {
			return false;
		}
		// Example: y 135 on a 270-high view with 27 letters gives 13.5, truncated to 13. The clamp
		// keeps moves above or below the view on the first or last letter.
		int index = (int) (event.getY() / getHeight() * mLetters.size());
		index = Math.max(0, Math.min(mLetters.size() - 1, index));
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			if (index != mChoose && mListener != null) {
				mListener.onTouchingLetterChanged(mLetters.get(index), index);
			}
			mChoose = index;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mChoose = -1;
			if (mListener != null) {
				// This reports the clamped letter under the final touch point, not mChoose, which
				// has just been cleared.
				mListener.onTouchingLetterUp(mLetters.get(index));
			}
			break;
		}
		return true;
	}
}
