/*
 * Lists the current consultations in a pull-to-refresh list and keeps each row's last-message text
 * up to date. postRequest fetches the list through the shared app HTTP executor; the
 * CurrentServiceListResponseBean reply replaces mData, which the inner adapter renders.
 * MessageArrivalEvents patch the content of matching rows in place, and a FinishEvent triggers a
 * fresh fetch. Tapping a row starts IMService for that order id and opens its question detail;
 * finished rows also offer a rating link.
 */
package com.rennevan.visit.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rennevan.visit.R;
import com.rennevan.visit.adapters.ListBaseAdapter;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.eventbus.FinishEvent;
import com.rennevan.visit.eventbus.MessageArrivalEvent;
import com.rennevan.visit.http.HttpExecutor;
import com.rennevan.visit.http.requestBean.ChatRatingSubmitModel;
import com.rennevan.visit.http.responseBean.CurrentServiceListInternalResponseBean;
import com.rennevan.visit.http.responseBean.CurrentServiceListResponseBean;
import com.rennevan.visit.im.IMConstant;
import com.rennevan.visit.im.IMService;
import com.rennevan.visit.im.MMessage;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.ui.ChatRatingActivity;
import com.rennevan.visit.ui.QuesTotalDetailActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 医生当前的咨询: 每行病人、服务、状态和最新一条消息; 点开看问诊单, 已结束的可评价
 */
public class CurrentServiceFragment extends BaseFragment {
	/** 咨询已结束, 可评价 */
	private static final int STATUS_FINISHED = 3;
	private HttpExecutor mHttpExecutor;
	private List<CurrentServiceListInternalResponseBean> mData = new ArrayList<>();
	private ServiceListAdapter mAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_current_service);
		EventBus.getDefault().register(this);
		mHttpExecutor = VisitApp.getInstance().httpExecutor;
		initView();
		postRequest();
	}

	private void initView() {
		((TextView) findViewById(R.id.title_name)).setText("咨询");
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_listview);
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				postRequest();
			}
		});
		mAdapter = new ServiceListAdapter();
		mPullToRefreshListView.setAdapter(mAdapter);
		mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// oid identifies the consultation; buyer is passed on as the patient uid and
				// seller as the doctor uid.
				CurrentServiceListInternalResponseBean item = (CurrentServiceListInternalResponseBean) parent.getAdapter().getItem(position);
				// 轮询这次咨询的新消息
				Intent service = new Intent(getActivity(), IMService.class);
				service.setAction(IMConstant.ACTION_SERVICE_START);
				service.putExtra("oid", item.oid);
				getActivity().startService(service);
				Intent intent = new Intent(getActivity(), QuesTotalDetailActivity.class);
				intent.putExtra("oid", item.oid);
				intent.putExtra("patuid", item.buyer);
				intent.putExtra("docuid", item.seller);
				startActivity(intent);
			}
		});
	}

	private void postRequest() {
		mHttpExecutor.executeGetRequest(APIProtocol.ALIPAY_ORDER_CURRENT_URL, CurrentServiceListResponseBean.class, this, null);
	}

	public void onEventMainThread(CurrentServiceListResponseBean event) {
		// The posterClass check matters because other screens request the same response type;
		// replies to those, and failures with a nonzero status, leave the list untouched.
		if (event != null && event.requestParams.posterClass == getClass() && event.status == 0 && event.data != null) {
			mData.clear();
			mData.addAll(event.data);
			mAdapter.notifyDataSetChanged();
		}
	}

	/** 新消息放到它所属咨询的一行 */
	public void onEventMainThread(MessageArrivalEvent event) {
		// Only the last message of the batch is used, so the batch must hold at least one. Its
		// text goes to every row whose oid matches; image and audio messages show a placeholder
		// label instead of their content. The rows change in place and show the new text once the
		// adapter is notified, but the next full fetch overwrites them.
		MMessage last = event.messages.get(event.messages.size() - 1);
		for (CurrentServiceListInternalResponseBean item : mData) {
			if (item.oid != null && item.oid.equals(last.oid)) {
				item.content = last.msgtype == IMConstant.CONTENT_TYPE_IMAGE ? "[图片]"
						: last.msgtype == IMConstant.CONTENT_TYPE_AUDIO ? "[语音]" : last.content;
			}
		}
		mAdapter.notifyDataSetChanged();
	}

	/** 评价已提交 */
	public void onEventMainThread(FinishEvent event) {
		postRequest();
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	class ServiceListAdapter extends ListBaseAdapter<CurrentServiceListInternalResponseBean> {
		ServiceListAdapter() {
			super(getActivity(), CurrentServiceFragment.this.mData);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			convertView = inflate(convertView, R.layout.layout_current_service_item, null);
			// Rows are read from the fragment's mData by position, so they show the handlers'
			// latest changes after notifyDataSetChanged.
			final CurrentServiceListInternalResponseBean item = mData.get(position);
			((TextView) convertView.findViewById(R.id.tv_name)).setText(item.buyername);
			((TextView) convertView.findViewById(R.id.sname)).setText(item.stypename);
			((TextView) convertView.findViewById(R.id.tv_status)).setText(item.statusdescs);
			((TextView) convertView.findViewById(R.id.tv_content)).setText(item.content);
			TextView rate = (TextView) convertView.findViewById(R.id.tv_right);
			// The rating link appears only for status 3; the listener is set on every row but can
			// only be tapped where the link is visible.
			rate.setVisibility(item.status == STATUS_FINISHED ? View.VISIBLE : View.GONE);
			rate.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The rating model carries only the order id; ChatRatingActivity receives it
					// as the rating extra.
					ChatRatingSubmitModel rating = new ChatRatingSubmitModel();
					rating.oid = item.oid;
					Intent intent = new Intent(getActivity(), ChatRatingActivity.class);
					intent.putExtra("rating", rating);
					startActivity(intent);
				}
			});
			return convertView;
		}
	}
}
