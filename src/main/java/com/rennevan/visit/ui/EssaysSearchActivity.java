/*
 * Searches the user's own essays by keyword through KeySearchActivity, which sends the request and
 * fills the list; results arrive as EssaysListResponseBean and go through showResult.
 */
package com.rennevan.visit.ui;

import android.os.Bundle;

import com.rennevan.visit.R;
import com.rennevan.visit.adapters.EssaysSearchAdapter;
import com.rennevan.visit.http.responseBean.EssaysListResponseBean;
import com.rennevan.visit.protocol.APIProtocol;

/**
 * 搜索日间随笔: 按关键字搜索自己的随笔
 */
public class EssaysSearchActivity extends KeySearchActivity<EssaysListResponseBean.EssaysListInternalResponseBean1> {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mData is handed to the adapter, so the list that the base class refills is the one
		// shown.
		initSearch(R.layout.layout_essays_list, "搜索随笔", new EssaysSearchAdapter(this, mData),
				APIProtocol.ESSAYS_SEARCH_URL, EssaysListResponseBean.class);
	}

	public void onEventMainThread(EssaysListResponseBean event) {
		showResult(event, event.data, "没有找到相关随笔");
	}
}
