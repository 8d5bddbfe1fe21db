/*
 * Screen for a patient who has scanned a doctor's code. It reads a doctor-and-disease record from
 * the intent and fills four labels from it. The add button posts that doctor's docuid and diskey
 * to the server. The reply comes back through onEventMainThread, which closes the screen on
 * success or shows the server's message.
 */
package com.rennevan.visit.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.rennevan.visit.R;
import com.rennevan.visit.http.requestBean.ScanDisAddRequestBean;
import com.rennevan.visit.http.responseBean.NewBaseResponseBean;
import com.rennevan.visit.http.responseBean.ScanResultInfoDocAddResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.util.ToastFactory;

/**
 * 患者扫医生的码(extra "result"): 显示医生和疾病, 点击把该医生添加为这种疾病的医生
 */
public class ScanResultDoctorAddActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_scan_result_doc_add, "添加医生");
		// The caller must put this serializable bean type under "result". Its fields fill the
		// labels below and supply the ids for the add request.
		final ScanResultInfoDocAddResponseBean.ScanResultInfoDocAddInternalResponseBean1 doc =
				(ScanResultInfoDocAddResponseBean.ScanResultInfoDocAddInternalResponseBean1) getIntent().getSerializableExtra("result");
		((TextView) findViewById(R.id.doc_name_tv)).setText(doc.docname);
		((TextView) findViewById(R.id.hospital_tv)).setText(doc.hosname);
		((TextView) findViewById(R.id.dep_tv)).setText(doc.depname);
		((TextView) findViewById(R.id.disname_tv)).setText(doc.disname);
		findViewById(R.id.btn_add).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ScanDisAddRequestBean bean = new ScanDisAddRequestBean();
				bean.docuid = doc.docuid;
				bean.diskey = doc.diskey;
				mHttpExecutor.executePostRequest(APIProtocol.TEAM_PAT_SCAN_DISADD_URL, bean, NewBaseResponseBean.class,
						ScanResultDoctorAddActivity.this, null);
			}
		});
	}

	/**
	 * Only replies whose posterClass is this activity are handled. Status 0 closes the screen; any
	 * other status shows statusText and keeps the screen open, so the user can tap add again.
	 */
	public void onEventMainThread(NewBaseResponseBean event) {
		if (event.requestParams.posterClass == getClass()) {
			if (event.status == 0) {
				ToastFactory.showToast(getApplicationContext(), "已添加医生");
				finish();
			} else {
				ToastFactory.showToast(getApplicationContext(), event.statusText);
			}
		}
	}
}
