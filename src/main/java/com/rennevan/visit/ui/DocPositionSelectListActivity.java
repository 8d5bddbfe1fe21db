/*
 * Lists the doctor titles from DOCPOSITION_LIST, shows each by positionname and posts the one the
 * user taps.
 */
package com.rennevan.visit.ui;

import android.os.Bundle;

import com.rennevan.visit.http.responseBean.DocPositionListResponseBean;
import com.rennevan.visit.protocol.APIProtocol;

/**
 * 选择医生职称, 发出所选的 DocPositionListInternResponseBean
 */
public class DocPositionSelectListActivity extends BaseSelectListActivity<DocPositionListResponseBean.DocPositionListInternResponseBean> {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The request has no query parameters, so the list is the same for every caller.
		init("选择职称", APIProtocol.DOCPOSITION_LIST, DocPositionListResponseBean.class);
	}

	@Override
	protected String nameOf(DocPositionListResponseBean.DocPositionListInternResponseBean item) {
		return item.positionname;
	}

	public void onEventMainThread(DocPositionListResponseBean event) {
		showList(event, event.data);
	}
}
