/*
 * Runs a search through KeySearchActivity against the famous-doctor search URL and shows the
 * results with FamousDoctorAllAdapter over mData. Tapping a row opens that doctor through
 * FamousDocAllActivity.openDoctor.
 */
package com.rennevan.visit.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.rennevan.visit.R;
import com.rennevan.visit.adapters.FamousDoctorAllAdapter;
import com.rennevan.visit.http.responseBean.FamousDocAllListResponseBean;
import com.rennevan.visit.protocol.APIProtocol;

/**
 * 名医搜索: 按医生姓名, 医院, 科室或疾病搜索, 点一位进入医生主页
 */
public class DocSearchActivity extends KeySearchActivity<FamousDocAllListResponseBean.FamousDocAllListInternalResponseBean> {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initSearch returns the view whose click listener is set next.
		initSearch(R.layout.layout_doc_search, "名医搜索", new FamousDoctorAllAdapter(this, mData),
				APIProtocol.FAMOUS_COMMEND_SEARCHRESULT_URL, FamousDocAllListResponseBean.class)
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// Takes the position as an index into mData.
						FamousDocAllActivity.openDoctor(DocSearchActivity.this, mData.get(position));
					}
				});
	}

	public void onEventMainThread(FamousDocAllListResponseBean event) {
		// The third argument is the text to show when no doctors are found.
		showResult(event, event.data, "没有找到相关医生");
	}
}
