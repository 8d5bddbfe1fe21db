/*
 * Shows all famous doctors in a pull-to-refresh list loaded ten at a time, and opens a doctor's
 * home page on tap. mStart is the paging offset shared by the refresh listener, postRequest and
 * the response handler. Pulling down resets it to 0, each request asks for
 * start=mStart&size=PAGE_SIZE, and each successful response appends its rows and moves mStart on
 * by PAGE_SIZE. A response at offset 0 first clears the old rows, so a pull-down replaces the list
 * instead of extending it.
 */
package com.rennevan.visit.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rennevan.visit.R;
import com.rennevan.visit.adapters.FamousDoctorAllAdapter;
import com.rennevan.visit.http.responseBean.FamousDocAllListResponseBean;
import com.rennevan.visit.protocol.APIProtocol;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部名医: 分页, 点一位进入医生主页
 */
public class FamousDocAllActivity extends BaseActivity {
	private static final int PAGE_SIZE = 10;
	private List<FamousDocAllListResponseBean.FamousDocAllListInternalResponseBean> mData = new ArrayList<FamousDocAllListResponseBean.FamousDocAllListInternalResponseBean>();
	private FamousDoctorAllAdapter mAdapter;
	private int mStart;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_doctor_all, "全部名医");
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.doctor_pull_listview);
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				mStart = 0;
				postRequest();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				postRequest();
			}
		});
		mAdapter = new FamousDoctorAllAdapter(this, mData);
		mPullToRefreshListView.setAdapter(mAdapter);
		mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				openDoctor(FamousDocAllActivity.this, mData.get(position - 1));// 减1是因为列表有个头部
			}
		});
		postRequest();
	}

	/** 进入医生主页 */
	static void openDoctor(BaseActivity from, FamousDocAllListResponseBean.FamousDocAllListInternalResponseBean bean) {
		// Puts in the extras NewDocInfoActivity reads: docname becomes its title and uid becomes
		// the docuid of its request.
		Intent intent = new Intent(from, NewDocInfoActivity.class);
		intent.putExtra("docname", bean.docname);
		intent.putExtra("uid", bean.docuid);
		from.startActivity(intent);
	}

	private void postRequest() {
		mHttpExecutor.executeGetRequest(APIProtocol.FAMOUS_DOC_ALL_LIST_URL + "?start=" + mStart + "&size=" + PAGE_SIZE,
				FamousDocAllListResponseBean.class, this, null);
	}

	public void onEventMainThread(FamousDocAllListResponseBean event) {
		if (event.requestParams.posterClass == getClass() && event.status == 0) {
			if (mStart == 0) {
				mData.clear();
			}
			mData.addAll(event.data);
			mAdapter.notifyDataSetChanged();
			// Example: after the first page mStart is 10, so a pull-up asks for start=10&size=10,
			// its rows are appended, and mStart ends at 20.
			mStart += PAGE_SIZE;
		}
	}
}
