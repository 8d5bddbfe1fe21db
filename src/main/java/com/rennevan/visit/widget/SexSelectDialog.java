/*
 * The two radio buttons come from gender_dialog. The setters relabel a button and attach the
 * caller's listener, so the click itself is the choice. Nothing here dismisses the dialog.
 */
package com.rennevan.visit.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;

import com.rennevan.visit.R;

/**
 * 性别选择框: 男(positive) / 女(negative), index 为预选的一项(0 男, 1 女)
 */
public class SexSelectDialog extends Dialog {
	private final RadioButton mMan;
	private final RadioButton mWomen;

	public SexSelectDialog(Context context, int index) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.gender_dialog);
		// Any index other than 1, including out-of-range values, preselects mMan.
		mMan = (RadioButton) findViewById(R.id.radio_man);
		mWomen = (RadioButton) findViewById(R.id.radio_women);
		(index == 1 ? mWomen : mMan).setChecked(true);
	}

	public void setPositiveButton(String text, View.OnClickListener listener) {
		mMan.setText(text);
		mMan.setOnClickListener(listener);
	}

	public void setNegativeButton(String text, View.OnClickListener listener) {
		mWomen.setText(text);
		mWomen.setOnClickListener(listener);
	}
}
