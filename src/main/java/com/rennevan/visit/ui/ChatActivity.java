/*
 * Sets the content to the about-us layout with the about-us title string, and routes clicks
 * through a switch on view id in which no branch, the feedback id included, performs an action.
 */
package com.rennevan.visit.ui;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.rennevan.visit.R;

public class ChatActivity extends BaseActivity implements OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_about_us, getString(R.string.about_us));
		mContext = this;
		findViews();
		addListener();
	}

	private void findViews() {
	}

	private void addListener() {
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.layout_feed_back:

			break;
		default:
			break;
		}
	}

}
