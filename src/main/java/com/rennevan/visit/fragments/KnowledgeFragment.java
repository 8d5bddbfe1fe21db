/*
 * Shows a paged list of knowledge articles that open in a web view, and keeps read and praise
 * counts on the rows. postRequest fetches the page at offset mStart, and the list handler replaces
 * or appends rows and advances mStart by PAGE_SIZE. Opening an unread article posts a read
 * request, and a KnowledgePraiseRequestEvent posts a praise request; both carry the row's mData
 * index in ConfigOption.id. The NewBaseResponseBean handler tells the two apart by request URL and
 * updates the counter and flag of the row at that index.
 */
package com.rennevan.visit.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rennevan.visit.R;
import com.rennevan.visit.adapters.KnowledgeListAdapter;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.eventbus.KnowledgePraiseRequestEvent;
import com.rennevan.visit.http.ConfigOption;
import com.rennevan.visit.http.requestBean.KnowledgeReadRequestBean;
import com.rennevan.visit.http.responseBean.KnowledgeListResponseBean;
import com.rennevan.visit.http.responseBean.NewBaseResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.ui.VisitMainActivity;
import com.rennevan.visit.ui.WebViewActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现知识
 * 
 */
@SuppressLint("CutPasteId")
public class KnowledgeFragment extends BaseFragment implements
		View.OnClickListener {
	private TextView tv_title; // 头部标题
	private ListView listview;

	private static final int PAGE_SIZE = 10;
	private List<KnowledgeListResponseBean.KnowledgeListInternalResponseBean> mData = new ArrayList<KnowledgeListResponseBean.KnowledgeListInternalResponseBean>();
	private KnowledgeListAdapter mAdapter;
	private int mStart;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_doctor);
		EventBus.getDefault().register(this);
		initView();
		postRequest();
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		// 初始化头部的数据
		tv_title = (TextView) findViewById(R.id.title_name);
		tv_title.setText(getString(R.string.tab_knowledge));

		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.doctor_pull_listview);
		// Both pull directions are enabled for every user, but the pull-up handler loads more rows
		// only for patients.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);

		listview = mPullToRefreshListView.getRefreshableView();
		mPullToRefreshListView.setOnRefreshListener(new MyOnRefreshListener());

		mAdapter = new KnowledgeListAdapter(getActivity(), mData);
		listview.setAdapter(mAdapter);

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Example: position 1 is mData index 0.
				KnowledgeListResponseBean.KnowledgeListInternalResponseBean bean = mData.get(position - 1);// 1指的是因为有个头部

				// 跳转至WebView
				Intent intent = new Intent();
				intent.setClass(getActivity(), WebViewActivity.class);
				intent.putExtra("url", bean.rurl);
				startActivity(intent);

				// 如果没有查看过
				if (bean.rflag == 0) {
					ConfigOption c = new ConfigOption();
					c.showErrorTip = false;
					// c.id records the mData index so the response handler can update this same
					// row when the read is confirmed.
					c.id = position - 1;
					KnowledgeReadRequestBean request = new KnowledgeReadRequestBean();
					request.kid = bean.id;
					((VisitMainActivity) getActivity()).mHttpExecutor
							.executePostRequest(
									APIProtocol.KOWNLEDGE_READ_URL, request,
									NewBaseResponseBean.class,
									KnowledgeFragment.this, c);
				}

			}
		});

	}

	public void onClick(View view) {
		switch (view.getId()) {

		}

	}

	/**
	 * Asks for PAGE_SIZE articles from offset mStart for the current user; with mStart 10 the
	 * query is ?start=10&size=10&uid= and the uid.
	 */
	private void postRequest() {
		((VisitMainActivity) getActivity()).mHttpExecutor.executeGetRequest(
				APIProtocol.KOWNLEDGE_URL + "?start=" + mStart + "&size="
						+ PAGE_SIZE + "&uid="
						+ VisitApp.getUserInfo().getUid(),
				KnowledgeListResponseBean.class, KnowledgeFragment.this,
				null);
	}

	public void onEventMainThread(KnowledgeListResponseBean event) {
		if (event == null
				|| event.requestParams.posterClass != this.getClass()) {
			return;
		}

		if (event.status == 0) {
			// A fresh load replaces the old rows; later pages are appended after them.
			if (mStart == 0) {
				mData.clear();
			}
			mData.addAll(event.data);
			mAdapter.notifyDataSetChanged();
			// Only successful pages advance the offset.
			mStart += PAGE_SIZE;
		}
	}

	/**
	 * Sends a praise request built by whoever posted the event, passing its ConfigOption through
	 * so the response can find the row by its id.
	 */
	public void onEventMainThread(KnowledgePraiseRequestEvent event) {
		((VisitMainActivity) getActivity()).mHttpExecutor
				.executePostRequest(APIProtocol.KOWNLEDGE_PRAISE_URL, event.requestBean,
						NewBaseResponseBean.class, KnowledgeFragment.this,
						event.configOption);
	}

	public void onEventMainThread(NewBaseResponseBean event) {
		if (event == null
				|| event.requestParams.posterClass != this.getClass()) {
			return;
		}

		// Read and praise replies both arrive as NewBaseResponseBean, so the request URL picks
		// which counters change; a failed status changes nothing.
		if (event.status == 0 && !TextUtils.isEmpty(event.requestParams.url)) {
			if (APIProtocol.KOWNLEDGE_READ_URL.equals(event.requestParams.url)) {
				ConfigOption c = event.requestParams.configOption;
				// c.id is the mData index stored when the request was sent; a read on list
				// position 3 updates mData index 2.
				KnowledgeListResponseBean.KnowledgeListInternalResponseBean bean = mData.get(c.id);
				bean.rnumber += 1;
				bean.rflag = 1;
				mAdapter.notifyDataSetChanged();
			}
			if (APIProtocol.KOWNLEDGE_PRAISE_URL.equals(event.requestParams.url)) {
				ConfigOption c = event.requestParams.configOption;
				KnowledgeListResponseBean.KnowledgeListInternalResponseBean bean = mData.get(c.id);
				// Praise counts one more for the row, and pflag marks it as praised.
				bean.pnumber += 1;
				bean.pflag = 1;
				mAdapter.notifyDataSetChanged();
			}
		}
	}

	class MyOnRefreshListener implements PullToRefreshBase.OnRefreshListener2 {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase refreshView) {
			mStart = 0;
			postRequest();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase refreshView) {
			// Patients load the next page; for other users onRefreshComplete just ends the pull-up
			// that BOTH mode allows, with no request.
			if ("pat".equals(VisitApp.getUserInfo().getType())) {
				postRequest();
			} else {
				mPullToRefreshListView.onRefreshComplete();
			}
		}

	}

	@Override
	public void onDestroy() {
		// Stops event delivery before the base teardown.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
