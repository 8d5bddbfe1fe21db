/*
 * Shows the user's notifications in a list that reloads in full on each pull-down, with no paging.
 * Each successful load hands the data to the adapter and then posts the unread-update request with
 * no body.
 */
package com.rennevan.visit.ui;

import android.os.Bundle;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rennevan.visit.R;
import com.rennevan.visit.adapters.ListNotificationAdapter;
import com.rennevan.visit.bean.NotificationBean;
import com.rennevan.visit.http.ConfigOption;
import com.rennevan.visit.http.responseBean.NewBaseResponseBean;
import com.rennevan.visit.http.responseBean.NotificationListResponseBean;
import com.rennevan.visit.protocol.APIProtocol;

import java.util.ArrayList;

/**
 * 通知列表: 当前用户的全部通知, 显示后标为已读. 推送的通知点开即到这里.
 */
public class NotificationActivity extends BaseActivity {
	private ListNotificationAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_notification, "通知");
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.notifications_pull_listview);
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				postRequest();
			}
		});
		// The adapter starts empty; its rows come only through setData in the response handler.
		mAdapter = new ListNotificationAdapter(this, new ArrayList<NotificationBean>());
		mPullToRefreshListView.setAdapter(mAdapter);
		postRequest();
	}

	private void postRequest() {
		mHttpExecutor.executeGetRequest(APIProtocol.GET_NOTICE_ALL_LIST, NotificationListResponseBean.class, this, null);
	}

	public void onEventMainThread(NotificationListResponseBean event) {
		// A missing data list or a non-zero status keeps the current rows and skips the read
		// update.
		if (event.requestParams.posterClass == getClass() && event.status == 0 && event.data != null) {
			mAdapter.setData(event.data);
			// 显示后标为已读
			ConfigOption c = new ConfigOption();
			// showErrorTip is turned off only for this request; the list load itself passes null
			// options.
			c.showErrorTip = false;
			mHttpExecutor.executePostRequest(APIProtocol.DO_GET_NOTICE_UNREAD_UPDATE, null, NewBaseResponseBean.class, this, c);
		}
	}
}
