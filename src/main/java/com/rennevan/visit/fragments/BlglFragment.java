/*
 * Shows one patient's medical records as a pull-to-refresh list for the host
 * PatientDetailMainActivity, whose uid and bdocuid select the records. onCreate wires the views
 * and calls load(), which sends a GET through the host's HTTP executor; the reply arrives as a
 * BlListResponseBean event that replaces mData, the list the adapter draws from. A pull from the
 * top or an AddCaseEvent on the EventBus calls load() again. The fragment registers with the
 * EventBus in onCreate and unregisters in onDestroy.
 */
package com.rennevan.visit.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rennevan.visit.R;
import com.rennevan.visit.eventbus.AddCaseEvent;
import com.rennevan.visit.http.responseBean.BlListResponseBean;
import com.rennevan.visit.http.responseBean.BlListResponseBean.BlListInternalResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.ui.CasePreviewActivity;
import com.rennevan.visit.ui.PatientDetailMainActivity;
import com.rennevan.visit.ui.PatientInfoDetailActivity;
import com.rennevan.visit.util.DateUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 病历管理: 病人的病历列表, 顶部一行进入病人明细; 添加或删除病历后重新请求
 */
public class BlglFragment extends BaseFragment {
	private PatientDetailMainActivity mHost;
	private List<BlListInternalResponseBean> mData = new ArrayList<BlListInternalResponseBean>();
	private ArrayAdapter<BlListInternalResponseBean> mAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_registration_record1);
		EventBus.getDefault().register(this);
		// The cast requires the fragment to be hosted by PatientDetailMainActivity; mHost supplies
		// the uid, bdocuid and executor for every request.
		mHost = (PatientDetailMainActivity) getActivity();
		findViewById(R.id.patient_info_tv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), PatientInfoDetailActivity.class);
				intent.putExtra("uid", mHost.getUid());
				intent.putExtra("bdocuid", mHost.getBdocuid());
				startActivity(intent);
			}
		});
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_listview);
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				load();
			}
		});
		// The ArrayAdapter keeps mData itself, so the handlers change that list in place and then
		// call notifyDataSetChanged. Each row titles the record by its number, e.g. blnumber 3
		// gives 病历3, and shows word_iv only when wordflag is true.
		mAdapter = new ArrayAdapter<BlListInternalResponseBean>(getActivity(), R.layout.blgl_item, mData) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View v = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(R.layout.blgl_item, parent, false);
				BlListInternalResponseBean b = getItem(position);
				((TextView) v.findViewById(R.id.tv_title)).setText("病历" + b.blnumber);
				((TextView) v.findViewById(R.id.tv_time)).setText(DateUtil.getDate(b.blctime));
				v.findViewById(R.id.word_iv).setVisibility(b.wordflag ? View.VISIBLE : View.GONE);
				return v;
			}
		};
		mPullToRefreshListView.setAdapter(mAdapter);
		mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(), CasePreviewActivity.class);
				intent.putExtra("mdetailid", ((BlListInternalResponseBean) parent.getItemAtPosition(position)).mdetailid);
				startActivity(intent);
			}
		});
		load();
	}

	private void load() {
		mHost.mHttpExecutor.executeGetRequest(APIProtocol.TEAM_DOC_GET_BL_LIST_URL + "?patuid=" + mHost.getUid() + "&bdocuid="
				+ mHost.getBdocuid(), BlListResponseBean.class, this, null);
	}

	public void onEventMainThread(BlListResponseBean event) {
		// Only successful replies (status 0) to requests this class posted are used; the list is
		// cleared and refilled, so each reply replaces the rows instead of adding to them.
		if (event.requestParams.posterClass == getClass() && event.status == 0 && event.data != null) {
			mData.clear();
			mData.addAll(event.data);
			mAdapter.notifyDataSetChanged();
		}
	}

	public void onEventMainThread(AddCaseEvent event) {
		load();
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
