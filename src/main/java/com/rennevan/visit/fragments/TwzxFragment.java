/*
 * Lists the consultations that the host activity's patient bought, for the patient detail screen.
 * load() requests orders with the host's uid as buyer; the CurrentServiceListResponseBean reply
 * replaces mData, which the ArrayAdapter renders, and pulling from the top loads again. Tapping a
 * row opens the question detail for that order.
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
import com.rennevan.visit.http.responseBean.CurrentServiceListInternalResponseBean;
import com.rennevan.visit.http.responseBean.CurrentServiceListResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.ui.PatientDetailMainActivity;
import com.rennevan.visit.ui.QuesTotalDetailActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 图文咨询: 这位病人向本医生购买的咨询; 点一行进入问诊单
 */
public class TwzxFragment extends BaseFragment {
	private PatientDetailMainActivity mHost;
	private List<CurrentServiceListInternalResponseBean> mData = new ArrayList<CurrentServiceListInternalResponseBean>();
	private ArrayAdapter<CurrentServiceListInternalResponseBean> mAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_current_service1);
		EventBus.getDefault().register(this);
		// The host must be PatientDetailMainActivity; it provides the uid and the executor used by
		// load().
		mHost = (PatientDetailMainActivity) getActivity();
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_listview);
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				load();
			}
		});
		// Rows use the consultation item layout and reuse convertView when given; the layout's
		// tv_right is always hidden, so no rating link appears here.
		mAdapter = new ArrayAdapter<CurrentServiceListInternalResponseBean>(getActivity(), R.layout.layout_current_service_item, mData) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View v = convertView != null ? convertView
						: LayoutInflater.from(getContext()).inflate(R.layout.layout_current_service_item, parent, false);
				CurrentServiceListInternalResponseBean b = getItem(position);
				((TextView) v.findViewById(R.id.tv_name)).setText(b.buyername);
				((TextView) v.findViewById(R.id.sname)).setText(b.stypename);
				((TextView) v.findViewById(R.id.tv_status)).setText(b.statusdescs);
				((TextView) v.findViewById(R.id.tv_content)).setText(b.content);
				v.findViewById(R.id.tv_right).setVisibility(View.GONE);
				return v;
			}
		};
		mPullToRefreshListView.setAdapter(mAdapter);
		mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// buyer becomes the patient uid and seller the doctor uid; no message service is
				// started from this screen.
				CurrentServiceListInternalResponseBean b = (CurrentServiceListInternalResponseBean) parent.getItemAtPosition(position);
				Intent intent = new Intent(getActivity(), QuesTotalDetailActivity.class);
				intent.putExtra("oid", b.oid);
				intent.putExtra("patuid", b.buyer);
				intent.putExtra("docuid", b.seller);
				startActivity(intent);
			}
		});
		load();
	}

	private void load() {
		mHost.mHttpExecutor.executeGetRequest(APIProtocol.ALIPAY_PT_SELLER_ORDERLIST_URL + "?buyer=" + mHost.getUid(),
				CurrentServiceListResponseBean.class, this, null);
	}

	public void onEventMainThread(CurrentServiceListResponseBean event) {
		// CurrentServiceFragment receives the same response type, so the posterClass check keeps
		// each screen to its own replies; the list is replaced only on status 0 with data.
		if (event.requestParams.posterClass == getClass() && event.status == 0 && event.data != null) {
			mData.clear();
			mData.addAll(event.data);
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onDestroy() {
		// Unregisters so the destroyed fragment no longer receives replies or events.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
