package com.rennevan.visit.ui;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.rennevan.visit.R;
import com.rennevan.visit.adapters.FamousDoctorAllAdapter;
import com.rennevan.visit.http.responseBean.FamousDocAllListResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.util.ToastFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 名医搜索: 按医生姓名, 医院, 科室或疾病搜索, 点一位进入医生主页
 */
public class DocSearchActivity extends BaseActivity {
	private EditText mSearchEt;
	private List<FamousDocAllListResponseBean.FamousDocAllListInternalResponseBean> mData = new ArrayList<FamousDocAllListResponseBean.FamousDocAllListInternalResponseBean>();
	private FamousDoctorAllAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_doc_search, "名医搜索");
		mSearchEt = (EditText) findViewById(R.id.search_content);
		ListView listView = (ListView) findViewById(R.id.search_listview);
		mAdapter = new FamousDoctorAllAdapter(this, mData);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				FamousDocAllActivity.openDoctor(DocSearchActivity.this, mData.get(position));
			}
		});
		searchBt.setVisibility(View.VISIBLE);
		searchBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String key = mSearchEt.getText().toString().trim();
				if (TextUtils.isEmpty(key)) {
					ToastFactory.showToast(mContext, "请输入搜索内容");
					return;
				}
				mHttpExecutor.executeGetRequest(APIProtocol.FAMOUS_COMMEND_SEARCHRESULT_URL + "?key=" + Uri.encode(key),
						FamousDocAllListResponseBean.class, DocSearchActivity.this, null);
			}
		});
	}

	public void onEventMainThread(FamousDocAllListResponseBean event) {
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
				ToastFactory.showToast(this, "没有找到相关医生");
			}
		}
	}
}
