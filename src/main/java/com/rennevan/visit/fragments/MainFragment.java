/*
 * Home tab with a scan button, a notification entry with an unread badge, and a search entry shown
 * only to patient users. Each onResume asks the host VisitMainActivity's executor for the unread
 * count, and the NoticeUnreadCountResponseBean reply sets the badge; clicks are routed through
 * onClick by view id.
 */
package com.rennevan.visit.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.rennevan.visit.R;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.http.ConfigOption;
import com.rennevan.visit.http.responseBean.NoticeUnreadCountResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.ui.EssaysSearchActivity;
import com.rennevan.visit.ui.NotificationActivity;
import com.rennevan.visit.ui.VisitMainActivity;
import com.zxing.activity.CaptureActivity;

import de.greenrobot.event.EventBus;

/**
 * 首页: 扫一扫, 未读通知数(点开通知列表); 患者另有随笔搜索
 */
public class MainFragment extends BaseFragment implements View.OnClickListener {
	private TextView mNoticeCountTv;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_main);
		EventBus.getDefault().register(this);
		((TextView) findViewById(R.id.title_name)).setText(getString(R.string.app_name));
		mNoticeCountTv = (TextView) findViewById(R.id.tv_total_num);
		findViewById(R.id.right_iv).setOnClickListener(this);
		findViewById(R.id.layout_notification).setOnClickListener(this);
		View search = findViewById(R.id.search_layout);
		search.setOnClickListener(this);
		// Only user type pat sees the search row; any other type, doc included, gets it hidden.
		search.setVisibility("pat".equals(VisitApp.getUserInfo().getType()) ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so the badge refreshes after returning from the notification list;
		// showErrorTip is set to false for this request.
		ConfigOption c = new ConfigOption();
		c.showErrorTip = false;
		((VisitMainActivity) getActivity()).mHttpExecutor.executeGetRequest(APIProtocol.DO_GET_NOTICE_UNREAD_COUNT,
				NoticeUnreadCountResponseBean.class, this, c);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.right_iv) {
			// 扫描结果由VisitMainActivity.onActivityResult处理
			getActivity().startActivityForResult(new Intent(getActivity(), CaptureActivity.class), VisitMainActivity.SCANNING_REQUEST_CODE);
		} else if (id == R.id.layout_notification) {
			startActivity(new Intent(getActivity(), NotificationActivity.class));
		} else if (id == R.id.search_layout) {
			startActivity(new Intent(getActivity(), EssaysSearchActivity.class));
		}
	}

	public void onEventMainThread(NoticeUnreadCountResponseBean event) {
		if (event.requestParams.posterClass == getClass() && event.status == 0) {
			mNoticeCountTv.setText(String.valueOf(event.data));
			// The count is written even when zero, but the badge is shown only for a positive
			// count: 5 shows it, 0 hides it.
			mNoticeCountTv.setVisibility(event.data > 0 ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
