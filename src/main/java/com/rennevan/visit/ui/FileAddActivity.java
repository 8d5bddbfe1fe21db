/*
 * Shows a case's photos and symptom description, and reuses BasePhotoAddActivity for the photos.
 * The same code serves the doctor view and, through the FilePatientAddActivity subclass, the
 * patient view, where the description can be edited and is sent with the save.
 */
package com.rennevan.visit.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.rennevan.visit.R;
import com.rennevan.visit.http.requestBean.BlRequestBean;
import com.rennevan.visit.http.responseBean.BlZhusuResponseBean;
import com.rennevan.visit.protocol.APIProtocol;

/**
 * 病人的照片和病症描述. 医生(本类)看描述并可添加照片; 病人(FilePatientAddActivity)还可填写描述.
 */
public class FileAddActivity extends BasePhotoAddActivity {

	private boolean isPatient;
	private TextView mContentTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// True only for the subclass. It picks the layout and the view id; the patient's
		// content_et is an EditText, which is a TextView, so mContentTv covers both.
		isPatient = this instanceof FilePatientAddActivity;
		init(isPatient ? R.layout.layout_patient_file_add : R.layout.layout_file_add, "病人附件",
				APIProtocol.TEAM_DOC_GET_BL_FJHISIMG_GET_URL, APIProtocol.TEAM_DOC_GET_BL_FJ_ADD_URL, true);
		mContentTv = (TextView) findViewById(isPatient ? R.id.content_et : R.id.content_tv);
		mHttpExecutor.executeGetRequest(APIProtocol.TEAM_DOC_GET_BL_FJZHUSU_GET_URL + "?mdetailid=" + mdetailid,
				BlZhusuResponseBean.class, this, null);
	}

	@Override
	protected BlRequestBean saveRequest() {
		BlRequestBean bean = super.saveRequest();
		if (isPatient) {
			bean.zhusu = mContentTv.getText().toString().trim();
		}
		return bean;
	}

	public void onEventMainThread(BlZhusuResponseBean event) {
		if (event != null && event.requestParams.posterClass == getClass() && event.status == 0 && event.data != null) {
			mContentTv.setText(event.data.zhusu);
		}
	}
}
