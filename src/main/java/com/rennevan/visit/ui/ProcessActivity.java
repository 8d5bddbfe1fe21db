/*
 * Displays a list of process items loaded from the server once, when the screen opens. onCreate
 * sets the title, disables swipe-back, binds an adapter to mData and sends the GET request. The
 * matching event handler then shows the server's error text, or refills mData and refreshes the
 * list.
 */
package com.rennevan.visit.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.rennevan.visit.R;
import com.rennevan.visit.adapters.ProcessAdapter;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.http.responseBean.ProcessResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.util.ToastFactory;

import java.util.ArrayList;
import java.util.List;

public class ProcessActivity extends BaseActivity{

	private ListView process_listview;
	private ProcessAdapter mAdapter;
	/**
	 * The adapter holds this same list instance, so it must be changed in place and never
	 * reassigned.
	 */
	private List<ProcessResponseBean.ProcessItemBean> mData = new ArrayList<ProcessResponseBean.ProcessItemBean>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_process, getString(R.string.title_process));
		mContext=this;
		setSwipeBackEnable(false);
		initViews();
		addListener();
		doGetGhProcess();
	}
	
	private void initViews() {
		// This screen hides the title's right-hand button.
		title_right_tv.setVisibility(View.GONE);
		process_listview = (ListView) findViewById(R.id.process_listview);
		mAdapter = new ProcessAdapter(mContext, mData);
		process_listview.setAdapter(mAdapter);
	}
	
	private void addListener() {
	}
	
	private void doGetGhProcess(){
		VisitApp.getInstance().httpExecutor.executeGetRequest(
				APIProtocol.DO_GET_GHPROCESS, ProcessResponseBean.class, this,
				null);
	}
	
	public void onEventMainThread(ProcessResponseBean event) {
		// Responses posted by other screens share this event type and are ignored.
		if (event != null && event.requestParams.posterClass==getClass()) {
			if (event.status != 0) {
				ToastFactory.showToast(ProcessActivity.this, event.statusText);
			} else {
				// Each successful response replaces the list.
				mData.clear();
				mData.addAll(event.data);
				mAdapter.notifyDataSetChanged();
			}
		}
	}

}
