/*
 * Prescription photo screen. It reuses BasePhotoAddActivity's init with the prescription get and
 * add URLs, passing isDoc() as the last flag.
 */
package com.rennevan.visit.ui;

import android.os.Bundle;

import com.rennevan.visit.R;
import com.rennevan.visit.protocol.APIProtocol;

/** 药方照片, 由医生上传 */
public class YfphotoAddActivity extends BasePhotoAddActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init(R.layout.layout_yf_photo_add, "药方照片", APIProtocol.TEAM_DOC_BL_YF_GET_URL, APIProtocol.TEAM_DOC_BL_YF_ADD_URL, isDoc());
	}
}
