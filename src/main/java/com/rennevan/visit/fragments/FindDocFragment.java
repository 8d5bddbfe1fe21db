/*
 * Lists doctors in a paged pull-to-refresh list whose source depends on the user type: doctor
 * users see their team list, patient users the general doctor list. postRequest sends the page at
 * offset mStart through the activity's HTTP executor, and the DoctorListResponseBean handler fills
 * mData, refreshes the adapter and advances mStart by PAGE_SIZE. Pulling down restarts from offset
 * zero, and pulling up loads the next page for patients only. A ChangeTeamEvent reloads the first
 * team page for doctor users, and tapping a row opens the doctor detail screen.
 */
package com.rennevan.visit.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rennevan.visit.R;
import com.rennevan.visit.adapters.DoctorAdapter;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.eventbus.ChangeTeamEvent;
import com.rennevan.visit.http.responseBean.DoctorListResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.ui.DoctorDetailActivity;
import com.rennevan.visit.ui.VisitMainActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现医生
 * 
 */
@SuppressLint("CutPasteId")
public class FindDocFragment extends BaseFragment implements
		View.OnClickListener {
	private TextView tv_title; // 头部标题
	private ListView doctor_listview;

	private static final int PAGE_SIZE = 10;
	private List<DoctorListResponseBean.DoctorItemBean> mData = new ArrayList<DoctorListResponseBean.DoctorItemBean>();
	private DoctorAdapter mAdapter;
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
		String title = "";
		// Doctor users see the team title and patient users the find-doctor title; any other type
		// gets an empty title.
		if ("doc".equals(VisitApp.getUserInfo().getType())) {
			title = getString(R.string.tab_team);
		} else if ("pat".equals(VisitApp.getUserInfo().getType())) {
			title = getString(R.string.tab_find_doc);
		}
		tv_title.setText(title);

		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.doctor_pull_listview);
		// Doctor users can only pull from the top to reload, while patient users can also pull
		// from the bottom to page.
		if ("doc".equals(VisitApp.getUserInfo().getType())) {
			mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		} else if ("pat".equals(VisitApp.getUserInfo().getType())) {
			mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		}

		doctor_listview = mPullToRefreshListView.getRefreshableView();
		mPullToRefreshListView.setOnRefreshListener(new MyOnRefreshListener());

		mAdapter = new DoctorAdapter(getActivity(), mData);
		doctor_listview.setAdapter(mAdapter);

		doctor_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Example: position 1 is mData index 0.
				DoctorListResponseBean.DoctorItemBean bean = mData.get(position - 1);// 1指的是因为有个头部

				// 跳转至医生详情
				Intent intent = new Intent(getActivity(),
						DoctorDetailActivity.class);
				intent.putExtra("uid", bean.uid);
				startActivity(intent);
			}
		});

	}

	public void onClick(View view) {
		switch (view.getId()) {

		}

	}

	/**
	 * Builds the paged URL from the type-specific base; with mStart 20 the query is
	 * ?start=20&size=10&uid= followed by the current user's uid.
	 */
	private void postRequest() {
		String url = "";
		if ("doc".equals(VisitApp.getUserInfo().getType())) {
			url = APIProtocol.DOC_TEAM_LIST_URL;
		} else if ("pat".equals(VisitApp.getUserInfo().getType())) {
			url = APIProtocol.DOCTOR_LIST;
		}
		((VisitMainActivity) getActivity()).mHttpExecutor
				.executeGetRequest(url + "?start=" + mStart + "&size="
						+ PAGE_SIZE + "&uid="
						+ VisitApp.getUserInfo().getUid(),
						DoctorListResponseBean.class,
						FindDocFragment.this, null);
	}

	/**
	 * For doctor users, resets the offset and reloads the first team page; the response goes
	 * through the DoctorListResponseBean handler below.
	 */
	public void onEventMainThread(ChangeTeamEvent event) {
		if ("doc".equals(VisitApp.getUserInfo().getType())) {
			mStart = 0;
			((VisitMainActivity) getActivity()).mHttpExecutor
					.executeGetRequest(APIProtocol.DOC_TEAM_LIST_URL
							+ "?start=" + mStart + "&size=" + PAGE_SIZE
							+ "&uid=" + VisitApp.getUserInfo().getUid(),
							DoctorListResponseBean.class, this, null);
		}
	}

	public void onEventMainThread(DoctorListResponseBean event) {
		// Responses posted on behalf of another class are skipped.
		if (event == null
				|| event.requestParams.posterClass != this.getClass()) {
			return;
		}

		if (event.status == 0) {
			// Offset zero means a fresh load, so the old rows are replaced instead of appended to.
			if (mStart == 0) {
				mData.clear();
			}
			mData.addAll(event.data);
			mAdapter.notifyDataSetChanged();
			// The offset moves only after a successful page, so a failed request is retried at the
			// same offset on the next pull.
			mStart += PAGE_SIZE;
		}
	}

	class MyOnRefreshListener implements PullToRefreshBase.OnRefreshListener2 {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase refreshView) {
			// Restarting at zero makes the next response replace the whole list.
			mStart = 0;
			postRequest();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase refreshView) {
			// Only patients page further; doctor users get no pull-up, since their mode pulls from
			// the start only.
			if ("pat".equals(VisitApp.getUserInfo().getType())) {
				postRequest();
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
