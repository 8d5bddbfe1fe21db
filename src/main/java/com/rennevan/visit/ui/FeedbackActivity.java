/*
 * Sends the trimmed text of the feedback box, with the app version, to the feedback endpoint, and
 * closes the screen once the server reports status 0.
 */
package com.rennevan.visit.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.rennevan.visit.R;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.http.requestBean.FeedBackRequestBean;
import com.rennevan.visit.http.responseBean.NewBaseResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.util.ToastFactory;

/**
 * 意见反馈
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener {
	private EditText content_et;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_feedback, "意见反馈");
		content_et = (EditText) findViewById(R.id.content_et);
		findViewById(R.id.submit_bt).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String descs = content_et.getText().toString().trim();
		// Blank or whitespace-only input is rejected here, so no request is sent.
		if (TextUtils.isEmpty(descs)) {
			ToastFactory.showToast(getApplicationContext(), "请填写反馈内容");
			return;
		}
		FeedBackRequestBean bean = new FeedBackRequestBean();
		bean.version = VisitApp.mVersion;
		bean.descs = descs;
		mHttpExecutor.executePostRequest(APIProtocol.DO_ADD_USER_FEEDBACK, bean, NewBaseResponseBean.class, this, null);
	}

	public void onEventMainThread(NewBaseResponseBean event) {
		// Only responses to requests posted by this class are handled; any other status shows the
		// server's statusText and leaves the screen open so the text can be sent again.
		if (event.requestParams.posterClass == getClass()) {
			if (event.status == 0) {
				ToastFactory.showToast(getApplicationContext(), "感谢您的反馈");
				finish();
			} else {
				ToastFactory.showToast(getApplicationContext(), event.statusText);
			}
		}
	}
}
