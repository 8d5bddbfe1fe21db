/*
 * Base for keyword search screens. A subclass calls initSearch from onCreate with its layout,
 * adapter, URL and response type, then forwards its response event to showResult. mData is the
 * list both the adapter and showResult use, so a subclass builds its adapter over it.
 */
package com.rennevan.visit.ui;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.rennevan.visit.R;
import com.rennevan.visit.http.responseBean.NewBaseResponseBean;
import com.rennevan.visit.util.ToastFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 按关键字搜索的界面: 点标题栏的搜索按钮, 以输入框的关键字请求, 结果放进列表
 */
public abstract class KeySearchActivity<T> extends BaseActivity {
	protected List<T> mData = new ArrayList<T>();
	private BaseAdapter mAdapter;

	/** 内容为 layout(输入框 search_content, 列表 search_listview), 搜索请求 url?key= */
	protected ListView initSearch(int layout, String title, BaseAdapter adapter, final String url, final Class<?> responseClass) {
		setContentView(layout, title);
		final EditText searchEt = (EditText) findViewById(R.id.search_content);
		ListView listView = (ListView) findViewById(R.id.search_listview);
		// Kept for showResult, so initSearch must run before any result arrives.
		mAdapter = adapter;
		listView.setAdapter(adapter);
		searchBt.setVisibility(View.VISIBLE);
		searchBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String key = searchEt.getText().toString().trim();
				if (TextUtils.isEmpty(key)) {
					ToastFactory.showToast(mContext, "请输入搜索内容");
					return;
				}
				// Uri.encode escapes the key so that spaces or non-ASCII text stay one query
				// value.
				mHttpExecutor.executeGetRequest(url + "?key=" + Uri.encode(key), responseClass, KeySearchActivity.this, null);
			}
		});
		return listView;
	}

	/** 本界面的搜索结果: 出错时提示原因, 否则换上结果, 没有结果时提示 empty */
	protected void showResult(NewBaseResponseBean event, List<T> data, String empty) {
		if (event.requestParams.posterClass != getClass()) {
			return;
		}
		if (event.status != 0) {
			ToastFactory.showToast(this, event.statusText);
		} else {
			// Each search replaces the previous results rather than adding to them.
			mData.clear();
			mData.addAll(data);
			mAdapter.notifyDataSetChanged();
			if (mData.isEmpty()) {
				ToastFactory.showToast(this, empty);
			}
		}
	}
}
