/*
 * Lists hospitals from the hospital list endpoint using BaseSelectListActivity; this class only
 * supplies the title, URL, response type and each item's display name, hname.
 */
package com.rennevan.visit.ui;

import android.os.Bundle;

import com.rennevan.visit.http.responseBean.HospitalListResponseBean;
import com.rennevan.visit.protocol.APIProtocol;

/**
 * 选择医院, 发出所选的 HospitalItemResponseBean
 */
public class HospitalSelectListActivity extends BaseSelectListActivity<HospitalListResponseBean.HospitalItemResponseBean> {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init("选择医院", APIProtocol.GET_HOSPOITAL_LIST, HospitalListResponseBean.class);
	}

	@Override
	protected String nameOf(HospitalListResponseBean.HospitalItemResponseBean item) {
		return item.hname;
	}

	public void onEventMainThread(HospitalListResponseBean event) {
		showList(event, event.data);
	}
}
