/*
 * Base class for the app's screens. Each screen joins ActivityManager and the default EventBus in
 * onCreate, leaves both in onDestroy, and takes the app-wide HttpExecutor. setContentView(int,
 * String) places the screen's layout under a shared title bar, and onPostCreate adds
 * swipe-to-close. RequestStatusEvent and NoNetworkEvent drive the loading dialog and the
 * pull-to-refresh list, but only for requests whose posterClass equals this runtime class.
 */
package com.rennevan.visit.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rennevan.visit.R;
import com.rennevan.visit.app.ActivityManager;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.http.HttpExecutor;
import com.rennevan.visit.http.NoNetworkEvent;
import com.rennevan.visit.http.RequestStatusEvent;
import com.rennevan.visit.widget.SwipeBackLayout;

import de.greenrobot.event.EventBus;

/**
 * 界面的基类: 标题栏, 加载框, 请求状态的默认处理
 */
public class BaseActivity extends FragmentActivity {
	/**
	 * Set to this in onCreate, so anonymous listeners in subclasses can use it as a Context.
	 */
	protected Context mContext;
	/**
	 * Null until onCreate runs, so subclasses may send requests only after calling super.onCreate.
	 */
	protected HttpExecutor mHttpExecutor;
	/**
	 * Set only by setContentView(int, String); a subclass that uses the plain setContentView
	 * leaves this and searchBt null.
	 */
	protected TextView title_right_tv;//标题栏右侧按钮
	protected ImageView searchBt;//标题栏搜索按钮
	/**
	 * Never assigned here. A subclass stores its list here so that status events end its refresh;
	 * while it is null, only the dialog reacts.
	 */
	protected PullToRefreshListView mPullToRefreshListView;
	private Dialog mLoadingDialog;
	private boolean mSwipeBackEnable = true;
	private SwipeBackLayout mSwipeBackLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		mHttpExecutor = VisitApp.getInstance().httpExecutor;
		ActivityManager.getInstance().addActivity(this);
		// EventBus finds handlers by the name onEventMainThread, so a subclass method with a
		// different name never receives events.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onDestroy() {
		// Unregisters before super.onDestroy, so no event reaches an activity that is being torn
		// down.
		EventBus.getDefault().unregister(this);
		ActivityManager.getInstance().removeActivity(this);
		// Dismisses the dialog here so that it does not outlive the activity's window.
		closeLoadingDialog();
		super.onDestroy();
	}

	/**
	 * 内容放在带返回按钮的标题栏下
	 */
	public void setContentView(int layoutResID, String title) {
		super.setContentView(R.layout.layout_base_container);
		((TextView) findViewById(R.id.title_tv)).setText(title);
		title_right_tv = (TextView) findViewById(R.id.title_right_tv);
		searchBt = (ImageView) findViewById(R.id.searchBt);
		findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		// Inflating with the container as root attaches the screen's layout below the title bar.
		getLayoutInflater().inflate(layoutResID, (ViewGroup) findViewById(R.id.container));
	}

	/**
	 * 内容建好后包进 SwipeBackLayout: 从左边缘右滑关闭界面
	 */
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		mSwipeBackLayout = new SwipeBackLayout(this);
		mSwipeBackLayout.attachToActivity();
		mSwipeBackLayout.setEnableGesture(mSwipeBackEnable);
	}

	public void setSwipeBackEnable(boolean enable) {
		mSwipeBackEnable = enable;
		// The layout is null until onPostCreate. The field still records the value, so the call
		// can be made at any time.
		if (mSwipeBackLayout != null) {
			mSwipeBackLayout.setEnableGesture(enable);
		}
	}

	public void showLoadingDialog() {
		// The dialog is built once, on first use, and reused after that.
		if (mLoadingDialog == null) {
			mLoadingDialog = new Dialog(this);
			mLoadingDialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
			mLoadingDialog.setContentView(R.layout.dlg_loading);
		}
		// The isShowing check avoids a second show, and the isFinishing check avoids showing on a
		// screen that is closing.
		if (!mLoadingDialog.isShowing() && !isFinishing()) {
			mLoadingDialog.show();
		}
	}

	public void closeLoadingDialog() {
		if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}
	}

	public void onEventMainThread(RequestStatusEvent requestStatusEvent) {
		// Every registered screen receives each event; the exact class match keeps one screen from
		// reacting to another's requests, including a subclass or superclass.
		if (requestStatusEvent.requestParams.posterClass == getClass()) {
			showRequestStatus(requestStatusEvent.requestStatus, mPullToRefreshListView);
		}
	}

	public void onEventMainThread(NoNetworkEvent event) {
		if (event.requestParams.posterClass == getClass()) {
			// No network is handled like status 1: the dialog closes and any refresh ends.
			showRequestStatus(1, mPullToRefreshListView);
		}
	}

	/**
	 * 请求开始(0)时显示加载框, 结束(1)或失败(2)时关闭加载框并结束列表的刷新
	 */
	public void showRequestStatus(int requestStatus, PullToRefreshListView listView) {
		// Any value other than 0, for example 2, takes the closing branch.
		if (requestStatus == 0) {
			showLoadingDialog();
		} else {
			closeLoadingDialog();
			if (listView != null) {
				listView.onRefreshComplete();
			}
		}
	}
}
