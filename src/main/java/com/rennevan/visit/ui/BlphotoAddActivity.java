/*
 * Photo screen for a case's photos; only users whose type is "doc" get the add and save buttons.
 */
package com.rennevan.visit.ui;

import android.os.Bundle;

import com.rennevan.visit.R;
import com.rennevan.visit.protocol.APIProtocol;

/** 病例照片, 由医生上传 */
public class BlphotoAddActivity extends BasePhotoAddActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init(R.layout.layout_bl_photo_add, "病例照片", APIProtocol.TEAM_DOC_BL_GET_URL, APIProtocol.TEAM_DOC_BL_ADD_URL, isDoc());
	}
}
