/*
 * Base for fragments that build their view up front. A subclass calls setContentView, usually in
 * onCreate, and onCreateView hands back that same view. Request status is shown through the host
 * activity, which must be a BaseActivity, and only for events posted by this fragment's class. The
 * handlers run only after the subclass registers with EventBus.
 */
package com.rennevan.visit.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rennevan.visit.http.NoNetworkEvent;
import com.rennevan.visit.http.RequestStatusEvent;
import com.rennevan.visit.ui.BaseActivity;

/**
 * Fragment的基类: 在onCreate中setContentView, 不注册EventBus(子类自己注册)
 */
public class BaseFragment extends Fragment {
	protected PullToRefreshListView mPullToRefreshListView;
	private View mContentView;

	public void setContentView(int layoutResID) {
		// Must run before onCreateView and findViewById, which otherwise see a null view.
		mContentView = LayoutInflater.from(getActivity()).inflate(layoutResID, null);
	}

	public View findViewById(int id) {
		return mContentView.findViewById(id);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The same view is returned each time, so it is detached from any old parent first; adding
		// a view that still has a parent throws.
		if (mContentView != null && mContentView.getParent() != null) {
			((ViewGroup) mContentView.getParent()).removeView(mContentView);
		}
		return mContentView;
	}

	public void showLoadingDialog() {
		((BaseActivity) getActivity()).showLoadingDialog();
	}

	public void closeLoadingDialog() {
		((BaseActivity) getActivity()).closeLoadingDialog();
	}

	public void onEventMainThread(RequestStatusEvent requestStatusEvent) {
		// Comparing classes filters out events posted for other screens.
		if (requestStatusEvent.requestParams.posterClass == getClass()) {
			((BaseActivity) getActivity()).showRequestStatus(requestStatusEvent.requestStatus, mPullToRefreshListView);
		}
	}

	public void onEventMainThread(NoNetworkEvent event) {
		// A missing network is reported like a request status, with code 1.
		if (event.requestParams.posterClass == getClass()) {
			((BaseActivity) getActivity()).showRequestStatus(1, mPullToRefreshListView);
		}
	}
}
