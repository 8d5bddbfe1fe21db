/*
 * Loads one case by mdetailid and fills the patient, case and pulse text views. Tapping the pulse
 * area opens MaiEditActivity with the case id, the current text and whether the user is not a
 * doctor. Every RefreshCaseEvent runs load again, which re-fills the views.
 */
package com.rennevan.visit.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.rennevan.visit.R;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.eventbus.RefreshCaseEvent;
import com.rennevan.visit.http.responseBean.CaseDetailResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.util.DateUtil;

/**
 * 挂号病例详情(mdetailid): 病人、疾病、病情描述和脉象; 点脉象进入 MaiEditActivity, 保存后刷新
 */
public class CaseDetailActivity extends BaseActivity {

	/**
	 * Read from the intent; it is 0 when the extra is missing.
	 */
	private int mdetailid;
	private TextView patient_info_tv;
	private TextView patient_case_tv;
	private TextView mai_desc_tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_case_detail, "病例详情");
		mdetailid = getIntent().getIntExtra("mdetailid", 0);
		patient_info_tv = (TextView) findViewById(R.id.patient_info_tv);
		patient_case_tv = (TextView) findViewById(R.id.patient_case_tv);
		mai_desc_tv = (TextView) findViewById(R.id.mai_desc_tv);
		findViewById(R.id.mai_content_container).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent in = new Intent(CaseDetailActivity.this, MaiEditActivity.class);
				in.putExtra("mdetailid", mdetailid);
				// True for every user whose type is not "doc".
				in.putExtra("from_patient", !"doc".equals(VisitApp.getUserInfo().getType()));
				in.putExtra("desc", mai_desc_tv.getText().toString());
				startActivity(in);
			}
		});
		load();
	}

	private void load() {
		mHttpExecutor.executeGetRequest(APIProtocol.DOC_MY_PATIENT_REGISTRATION_RESULT_URL + "?mdetailid=" + mdetailid,
				CaseDetailResponseBean.class, this, null);
	}

	public void onEventMainThread(CaseDetailResponseBean event) {
		// A failed answer leaves the views unchanged.
		if (event != null && event.requestParams.posterClass == getClass() && event.status == 0) {
			CaseDetailResponseBean.CaseDetailInternalResponseBean bean = event.data;
			// Two spaces separate the fields, for example patient name, disease and then the
			// formatted ctime.
			patient_info_tv.setText(bean.patname + "  " + bean.disname + "  " + DateUtil.getDate(bean.ctime));
			patient_case_tv.setText(bean.descs);
			// MaiEditActivity takes a text starting with "还没" as no pulse yet.
			mai_desc_tv.setText(TextUtils.isEmpty(bean.mai) ? "还没填写脉象" : bean.mai);
		}
	}

	/**
	 * There is no poster check, so a RefreshCaseEvent posted from anywhere reloads this screen.
	 */
	public void onEventMainThread(RefreshCaseEvent event) {
		load();
	}
}
