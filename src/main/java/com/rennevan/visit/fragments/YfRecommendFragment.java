/*
 * Shows a paged list of YfItemBean rows, each with its name and summary, in a pull-to-refresh
 * list. Each page is requested through the app's HTTP executor, and the reply arrives as a
 * YfRecommendResponseBean event on the main thread through EventBus. mStart holds the offset of
 * the next page and is shared by both refresh directions and the event handler.
 */
package com.rennevan.visit.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rennevan.visit.R;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.http.responseBean.YfRecommendResponseBean;
import com.rennevan.visit.protocol.APIProtocol;

import de.greenrobot.event.EventBus;

/**
 * 推荐处方: 每行处方名称和简介, 分页
 */
public class YfRecommendFragment extends BaseFragment {
	private static final int PAGE_SIZE = 10;
	private ArrayAdapter<YfRecommendResponseBean.YfItemBean> mAdapter;
	/**
	 * Offset sent as start. A value of 0 means the next successful reply replaces the list instead
	 * of appending to it.
	 */
	private int mStart;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_yf_recommend);
		EventBus.getDefault().register(this);
		((TextView) findViewById(R.id.title_name)).setText(getString(R.string.tab_yf));
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_listview);
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				// Pull-down restarts paging, while pull-up keeps the current offset.
				mStart = 0;
				postRequest();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				postRequest();
			}
		});
		// Resource id 0 goes unused by the overridden getView, which inflates layout_yf_item only
		// when no recycled row is passed in.
		mAdapter = new ArrayAdapter<YfRecommendResponseBean.YfItemBean>(getActivity(), 0) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = LayoutInflater.from(getContext()).inflate(R.layout.layout_yf_item, parent, false);
				}
				((TextView) convertView.findViewById(R.id.tv_name)).setText(getItem(position).name);
				((TextView) convertView.findViewById(R.id.tv_summary)).setText(getItem(position).summary);
				return convertView;
			}
		};
		mPullToRefreshListView.setAdapter(mAdapter);
		postRequest();
	}

	private void postRequest() {
		VisitApp.getInstance().httpExecutor.executeGetRequest(APIProtocol.TJYF_URL + "?start=" + mStart + "&size=" + PAGE_SIZE,
				YfRecommendResponseBean.class, this, null);
	}

	public void onEventMainThread(YfRecommendResponseBean event) {
		// Ignores replies posted for other classes and any reply whose status is not 0.
		if (event.requestParams.posterClass == getClass() && event.status == 0) {
			if (mStart == 0) {
				mAdapter.clear();
			}
			mAdapter.addAll(event.data);
			// Moves forward by PAGE_SIZE on each success. For example, 0 becomes 10, so the next
			// pull-up asks for start=10&size=10.
			mStart += PAGE_SIZE;
		}
	}

	@Override
	public void onDestroy() {
		// Matches the register call in onCreate so the bus stops delivering to this fragment.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
