package com.rennevan.visit.ui;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.rennevan.visit.R;
import com.rennevan.visit.adapters.EssaysSearchAdapter;
import com.rennevan.visit.http.responseBean.EssaysListResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.util.ToastFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索日间随笔: 按关键字搜索自己的随笔
 */
public class EssaysSearchActivity extends BaseActivity {
	private EditText mSearchEt;
	private List<EssaysListResponseBean.EssaysListInternalResponseBean1> mData = new ArrayList<EssaysListResponseBean.EssaysListInternalResponseBean1>();
	private EssaysSearchAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_essays_list, "搜索随笔");
		mSearchEt = (EditText) findViewById(R.id.search_content);
		mAdapter = new EssaysSearchAdapter(this, mData);
		((ListView) findViewById(R.id.search_listview)).setAdapter(mAdapter);
		searchBt.setVisibility(View.VISIBLE);
		searchBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String key = mSearchEt.getText().toString().trim();
				if (TextUtils.isEmpty(key)) {
					ToastFactory.showToast(mContext, "请输入搜索内容");
					return;
				}
				mHttpExecutor.executeGetRequest(APIProtocol.ESSAYS_SEARCH_URL + "?key=" + Uri.encode(key),
						EssaysListResponseBean.class, EssaysSearchActivity.this, null);
			}
		});
	}

	public void onEventMainThread(EssaysListResponseBean event) {
		if (event.requestParams.posterClass != getClass()) {
			return;
		}
		if (event.status != 0) {
			ToastFactory.showToast(this, event.statusText);
		} else {
			mData.clear();
			mData.addAll(event.data);
			mAdapter.notifyDataSetChanged();
			if (mData.isEmpty()) {
				ToastFactory.showToast(this, "没有找到相关随笔");
			}
		}
	}
}
