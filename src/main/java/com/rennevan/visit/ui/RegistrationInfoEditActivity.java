/*
 * Submits a registration's illness description together with docuid, diskey, reg_time_id and oid
 * from the intent. On success it posts EndRegistrationEvent, opens ProcessActivity and closes; on
 * failure it shows the server's message and stays open.
 */
package com.rennevan.visit.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.rennevan.visit.R;
import com.rennevan.visit.eventbus.EndRegistrationEvent;
import com.rennevan.visit.http.requestBean.RegistrationMcaseAddRequestBean;
import com.rennevan.visit.http.responseBean.NewBaseResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.util.ToastFactory;

import de.greenrobot.event.EventBus;

/**
 * 预约挂号: 填写病情后提交, 成功后查看挂号进度
 */
public class RegistrationInfoEditActivity extends BaseActivity {
	private EditText mDescEt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_registration_info_edit, "病情描述");
		mDescEt = (EditText) findViewById(R.id.registration_desc_et);
		findViewById(R.id.submit_bt).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
	}

	private void submit() {
		String descs = mDescEt.getText().toString().trim();
		// Whitespace-only text counts as empty, so nothing is posted.
		if (TextUtils.isEmpty(descs)) {
			ToastFactory.showToast(this, "请描述您的病情");
			return;
		}
		RegistrationMcaseAddRequestBean bean = new RegistrationMcaseAddRequestBean();
		// Extras are read at submit time; a missing reg_time_id becomes 0, and missing strings
		// stay null.
		bean.docuid = getIntent().getStringExtra("docuid");
		bean.diskey = getIntent().getStringExtra("diskey");
		bean.reg_time_id = getIntent().getIntExtra("reg_time_id", 0);
		bean.oid = getIntent().getStringExtra("oid");
		bean.descs = descs;
		mHttpExecutor.executePostRequest(APIProtocol.DOC_ADD_MCASE, bean, NewBaseResponseBean.class, this, null);
	}

	public void onEventMainThread(NewBaseResponseBean event) {
		if (event.requestParams.posterClass != getClass()) {
			return;
		}
		// Only status 0 goes on; any failure leaves the description in place for another try.
		if (event.status != 0) {
			ToastFactory.showToast(this, event.statusText);
			return;
		}
		ToastFactory.showToast(this, "预约已提交");
		EventBus.getDefault().post(new EndRegistrationEvent());
		startActivity(new Intent(this, ProcessActivity.class));
		finish();
	}
}
