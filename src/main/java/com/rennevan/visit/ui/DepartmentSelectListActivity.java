/*
 * Lists the departments of the hospital given by the "hKey" extra, shows each by dname and posts
 * the one the user taps.
 */
package com.rennevan.visit.ui;

import android.os.Bundle;

import com.rennevan.visit.http.HttpExecutor;
import com.rennevan.visit.http.responseBean.DepartmentListResponseBean;
import com.rennevan.visit.protocol.APIProtocol;

/**
 * 选择医院(hKey)的科室, 发出所选的 DepartmentItemResponseBean
 */
public class DepartmentSelectListActivity extends BaseSelectListActivity<DepartmentListResponseBean.DepartmentItemResponseBean> {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The extra goes through HttpExecutor.defaultString before it is added to the query.
		init("选择科室", APIProtocol.GET_DEPARTMENT_LIST + "?hkey="
				+ HttpExecutor.defaultString(getIntent().getStringExtra("hKey")), DepartmentListResponseBean.class);
	}

	@Override
	protected String nameOf(DepartmentListResponseBean.DepartmentItemResponseBean item) {
		return item.dname;
	}

	public void onEventMainThread(DepartmentListResponseBean event) {
		// showList drops answers posted for other screens.
		showList(event, event.data);
	}
}
