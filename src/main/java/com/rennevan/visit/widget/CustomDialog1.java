/*
 * Dialog with a title, a message and two buttons, using its own layout and no window title. Views
 * are looked up once in the constructor and then filled by the setters.
 */
package com.rennevan.visit.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.rennevan.visit.R;

/**
 * 标题(可无)、内容和左右两个按钮的对话框; 按钮的点击由调用处处理, 包括关闭
 */
public class CustomDialog1 extends Dialog {
	private TextView mTitleTv, mMessageTv;
	private Button mNegativeBt, mPositiveBt;

	public CustomDialog1(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dlg_custom1);
		mTitleTv = (TextView) findViewById(R.id.title);
		mMessageTv = (TextView) findViewById(R.id.message);
		mNegativeBt = (Button) findViewById(R.id.btnCancel);
		mPositiveBt = (Button) findViewById(R.id.btnOk);
	}

	@Override
	public void setTitle(CharSequence title) {
		mTitleTv.setText(title);
		mTitleTv.setVisibility(View.VISIBLE);
	}

	public void setMessage(CharSequence message) {
		mMessageTv.setText(message);
	}

	/** 左边的按钮 */
	public void setNegativeButton(CharSequence text, View.OnClickListener listener) {
		// Only the text and listener are set; nothing here dismisses the dialog.
		mNegativeBt.setText(text);
		mNegativeBt.setOnClickListener(listener);
	}

	/** 右边的按钮 */
	public void setPositiveButton(CharSequence text, View.OnClickListener listener) {
		mPositiveBt.setText(text);
		mPositiveBt.setOnClickListener(listener);
	}

	/**
	 * Resolves the string resource and delegates to the text version.
	 */
	public void setPositiveButton(int textId, View.OnClickListener listener) {
		setPositiveButton(getContext().getString(textId), listener);
	}
}
