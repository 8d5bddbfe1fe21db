/*
 * Lists the diseases for the "hKey" hospital and "dKey" department, shows each by disname and
 * posts the one the user taps.
 */
package com.rennevan.visit.ui;

import android.os.Bundle;

import com.rennevan.visit.http.HttpExecutor;
import com.rennevan.visit.http.responseBean.DiseaseListResponseBean;
import com.rennevan.visit.protocol.APIProtocol;

/**
 * 选择医院(hKey)科室(dKey)的一种疾病, 发出所选的 DiseaseItemResponseBean
 */
public class DiseaseSelectListActivity extends BaseSelectListActivity<DiseaseListResponseBean.DiseaseItemResponseBean> {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both extras go through HttpExecutor.defaultString before they are added to the query.
		init("选择疾病", APIProtocol.GET_DISEASE_LIST + "?hkey="
				+ HttpExecutor.defaultString(getIntent().getStringExtra("hKey")) + "&dkey="
				+ HttpExecutor.defaultString(getIntent().getStringExtra("dKey")), DiseaseListResponseBean.class);
	}

	@Override
	protected String nameOf(DiseaseListResponseBean.DiseaseItemResponseBean item) {
		return item.disname;
	}

	public void onEventMainThread(DiseaseListResponseBean event) {
		// showList checks the poster class, so this handler can be shared safely with subclasses.
		showList(event, event.data);
	}
}
