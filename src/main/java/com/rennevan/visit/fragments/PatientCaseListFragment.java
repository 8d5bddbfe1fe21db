/*
 * Shows a patient's successful registrations with this doctor in pages of 10, using the host
 * PatientDetailMainActivity's uid, bdocuid and executor. mStart is the offset sent with each
 * request and is advanced by the reply handler; pulling down resets it to 0 and reloads, pulling
 * up fetches the next page.
 */
package com.rennevan.visit.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rennevan.visit.R;
import com.rennevan.visit.adapters.PatientCaseAdapter;
import com.rennevan.visit.http.responseBean.PatientCaseListResponseBean;
import com.rennevan.visit.http.responseBean.PatientCaseListResponseBean.PatientCaseListInternalResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.ui.CaseDetailActivity;
import com.rennevan.visit.ui.PatientDetailMainActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 挂号病例: 病人在本医生处的挂号病例, 分页; 点一行进入病例详情
 */
public class PatientCaseListFragment extends BaseFragment {
	private static final int PAGE_SIZE = 10;
	private PatientDetailMainActivity mHost;
	private List<PatientCaseListInternalResponseBean> mData = new ArrayList<PatientCaseListInternalResponseBean>();
	private PatientCaseAdapter mAdapter;
	/**
	 * Offset of the next page to request; it moves only after a successful reply.
	 */
	private int mStart;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_registration_record);
		EventBus.getDefault().register(this);
		mHost = (PatientDetailMainActivity) getActivity();
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_listview);
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				mStart = 0;
				load();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				load();
			}
		});
		mAdapter = new PatientCaseAdapter(getActivity(), mData);
		mPullToRefreshListView.setAdapter(mAdapter);
		mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(), CaseDetailActivity.class);
				// The case's id is sent under the mdetailid key.
				intent.putExtra("mdetailid", ((PatientCaseListInternalResponseBean) parent.getItemAtPosition(position)).id);
				startActivity(intent);
			}
		});
		load();
	}

	private void load() {
		mHost.mHttpExecutor.executeGetRequest(APIProtocol.DOC_MY_PATIENT_REGISTRATION_SUCC_URL + "?start=" + mStart + "&size="
				+ PAGE_SIZE + "&patuid=" + mHost.getUid() + "&bdocuid=" + mHost.getBdocuid(), PatientCaseListResponseBean.class, this, null);
	}

	public void onEventMainThread(PatientCaseListResponseBean event) {
		if (event.requestParams.posterClass == getClass() && event.status == 0 && event.data != null) {
			// The offset at reply time decides between replace and append. Example: the first
			// reply at 0 clears, adds up to 10 rows and sets mStart to 10; a pull up then requests
			// start=10, appends and sets 20; a pull down sets 0, so the next reply replaces the
			// list.
			if (mStart == 0) {
				mData.clear();
			}
			mData.addAll(event.data);
			mAdapter.notifyDataSetChanged();
			// The offset grows by PAGE_SIZE even when the page holds fewer than 10 rows.
			mStart = mStart + PAGE_SIZE;
		}
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
