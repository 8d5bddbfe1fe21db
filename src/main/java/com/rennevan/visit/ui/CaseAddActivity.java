/*
 * Builds a CaseAddRequestBean from the "uid" and "bdocuid" extras and posts it when submit is
 * tapped. On status 0 it posts AddCaseEvent and closes; otherwise it shows the server's status
 * text.
 */
package com.rennevan.visit.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.rennevan.visit.R;
import com.rennevan.visit.eventbus.AddCaseEvent;
import com.rennevan.visit.http.requestBean.CaseAddRequestBean;
import com.rennevan.visit.http.responseBean.NewBaseResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.util.DateUtil;
import com.rennevan.visit.util.ToastFactory;

import de.greenrobot.event.EventBus;

/**
 * 为病人(uid, 其医生 bdocuid)创建一份病例, 成功后通知病例列表刷新并关闭
 */
public class CaseAddActivity extends BaseActivity {

	/**
	 * Both values are read once from the intent; a missing extra stays null and is sent as it is.
	 */
	private String uid;
	private String bdocuid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_case_add, "添加病例");
		uid = getIntent().getStringExtra("uid");
		bdocuid = getIntent().getStringExtra("bdocuid");
		((TextView) findViewById(R.id.time_tv)).setText(DateUtil.getDate(System.currentTimeMillis()));
		findViewById(R.id.submit_bt).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CaseAddRequestBean bean = new CaseAddRequestBean();
				bean.patuid = uid;
				bean.bdocuid = bdocuid;
				// Each tap sends a new request, so repeated taps create repeated requests.
				mHttpExecutor.executePostRequest(APIProtocol.TEAM_DOC_BL_CREATE_URL, bean,
						NewBaseResponseBean.class, CaseAddActivity.this, null);
			}
		});
	}

	public void onEventMainThread(NewBaseResponseBean event) {
		if (event != null && event.requestParams.posterClass == getClass()
				&& APIProtocol.TEAM_DOC_BL_CREATE_URL.equals(event.requestParams.url)) {
			if (event.status == 0) {
				// Uses the application context because finish follows right after.
				ToastFactory.showToast(getApplicationContext(), "病例已创建");
				EventBus.getDefault().post(new AddCaseEvent());
				finish();
			} else {
				ToastFactory.showToast(mContext, event.statusText);
			}
		}
	}
}
