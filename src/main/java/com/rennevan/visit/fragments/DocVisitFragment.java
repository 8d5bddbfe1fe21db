/*
 * Shows the doctor's follow-up plans and drives creating a new one. The list comes from
 * postRequest and is replaced by each successful DocVisitListResponseBean. Creating runs in three
 * steps across events: the 新建 button opens PatientSelectActivity; a PatientVisittSelectEvent
 * stores the chosen patients and requests the template list; the template reply opens a picker,
 * and picking one posts the template id with the patients' uids. A successful send reply shows a
 * toast and reloads the list, so the new plan appears.
 */
package com.rennevan.visit.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rennevan.visit.R;
import com.rennevan.visit.adapters.ListBaseAdapter;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.eventbus.PatientVisittSelectEvent;
import com.rennevan.visit.http.HttpExecutor;
import com.rennevan.visit.http.requestBean.DocVisitTempSendRequestBean;
import com.rennevan.visit.http.responseBean.DocVisitListResponseBean;
import com.rennevan.visit.http.responseBean.DocVisitTempListResponseBean;
import com.rennevan.visit.http.responseBean.NewBaseResponseBean;
import com.rennevan.visit.http.responseBean.PatientListInternalResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.ui.PatientSelectActivity;
import com.rennevan.visit.ui.VisitMemberListActivity;
import com.rennevan.visit.util.DateUtil;
import com.rennevan.visit.util.ToastFactory;
import com.rennevan.visit.widget.CustomListAlertDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 医生的随访: 随访列表及其全部/已完成/未完成人数, 新建随访(选病人, 选模板, 发送)
 */
public class DocVisitFragment extends BaseFragment {
	private HttpExecutor mHttpExecutor;
	private List<DocVisitListResponseBean.DocVisitListInternalResponseBean> mData = new ArrayList<>();
	private VisitListAdapter mAdapter;
	/** 新建随访时选中的病人 */
	private List<PatientListInternalResponseBean> mSelectList = new ArrayList<>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_visit);
		EventBus.getDefault().register(this);
		mHttpExecutor = VisitApp.getInstance().httpExecutor;
		initView();
		postRequest();
	}

	private void initView() {
		((TextView) findViewById(R.id.title_name)).setText("随访");
		TextView right_tv = (TextView) findViewById(R.id.right_tv);
		right_tv.setVisibility(View.VISIBLE);
		right_tv.setText("新建");
		right_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), PatientSelectActivity.class));
			}
		});
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.visit_pull_listview);
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				postRequest();
			}
		});
		mAdapter = new VisitListAdapter();
		mPullToRefreshListView.setAdapter(mAdapter);
	}

	private void postRequest() {
		mHttpExecutor.executeGetRequest(APIProtocol.DOC_FM_LIST_URL, DocVisitListResponseBean.class, this, null);
	}

	public void onEventMainThread(DocVisitListResponseBean event) {
		if (event != null && event.requestParams.posterClass == getClass() && event.status == 0 && event.data != null) {
			mData.clear();
			mData.addAll(event.data);
			mAdapter.notifyDataSetChanged();
		}
	}

	/** 选好病人后取模板列表 */
	public void onEventMainThread(PatientVisittSelectEvent event) {
		// Clearing first replaces any earlier selection; the list is read later, when a template
		// is picked in the dialog.
		mSelectList.clear();
		mSelectList.addAll(event.selectList);
		mHttpExecutor.executeGetRequest(APIProtocol.DOC_FM_TEMP_LIST_URL, DocVisitTempListResponseBean.class, this, null);
	}

	public void onEventMainThread(final DocVisitTempListResponseBean event) {
		if (event != null && event.requestParams.posterClass == getClass() && event.status == 0) {
			// An empty or missing template list ends the flow with a toast, so nothing is sent.
			if (event.data == null || event.data.isEmpty()) {
				ToastFactory.showToast(getActivity(), "暂无随访模板");
				return;
			}
			String[] names = new String[event.data.size()];
			for (int i = 0; i < names.length; i++) {
				names[i] = event.data.get(i).tname;
			}
			CustomListAlertDialog.Builder builder = new CustomListAlertDialog.Builder(getActivity());
			builder.setTitle("选择随访模板");
			// which is the index of the tapped name; names were built in the order of event.data,
			// so event.data.get(which) is the matching template.
			builder.setItems(names, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// Uids are joined with commas and no separator before the first: patients 12
					// and 34 give 12,34. With no patients selected the string is empty.
					StringBuilder uids = new StringBuilder();
					for (PatientListInternalResponseBean p : mSelectList) {
						uids.append(uids.length() == 0 ? "" : ",").append(p.uid);
					}
					DocVisitTempSendRequestBean bean = new DocVisitTempSendRequestBean();
					bean.tempid = event.data.get(which).id;
					bean.uids = uids.toString();
					// DocVisitFragment.this is passed as the poster because this inside the
					// listener is the anonymous class; the reply's posterClass must equal this
					// fragment's class for the handler below to accept it.
					mHttpExecutor.executePostRequest(APIProtocol.DOC_FM_TEMP_SEND_URL, bean, NewBaseResponseBean.class, DocVisitFragment.this, null);
				}
			});
			builder.create().show();
		}
	}

	public void onEventMainThread(NewBaseResponseBean event) {
		// All POST replies share NewBaseResponseBean, so success is acted on only for the send
		// URL; any failure from this class shows the server's statusText.
		if (event != null && event.requestParams.posterClass == getClass()) {
			if (event.status == 0 && APIProtocol.DOC_FM_TEMP_SEND_URL.equals(event.requestParams.url)) {
				ToastFactory.showToast(getActivity(), "随访已发送");
				postRequest();
			} else if (event.status != 0) {
				ToastFactory.showToast(getActivity(), event.statusText);
			}
		}
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/** 打开随访的病友列表, type 见 VisitMemberListActivity.STATUS_* */
	private void openMembers(DocVisitListResponseBean.DocVisitListInternalResponseBean item, int type) {
		Intent intent = new Intent(getActivity(), VisitMemberListActivity.class);
		intent.putExtra("fdid", item.id);
		intent.putExtra("type", type);
		intent.putExtra("timeup", item.timeup);
		startActivity(intent);
	}

	class VisitListAdapter extends ListBaseAdapter<DocVisitListResponseBean.DocVisitListInternalResponseBean> {
		VisitListAdapter() {
			super(getActivity(), DocVisitFragment.this.mData);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			convertView = inflate(convertView, R.layout.layout_doctor_visit_item, null);
			// item is final so the counter listeners below can open that row's plan; the date line
			// appends 已结束 when timeup is true, and timeup is also handed to the member list.
			final DocVisitListResponseBean.DocVisitListInternalResponseBean item = mData.get(position);
			((TextView) convertView.findViewById(R.id.visit_title)).setText(item.tname);
			((TextView) convertView.findViewById(R.id.tv_time)).setText(DateUtil.getDate(item.ctime) + " 至 "
					+ DateUtil.getDate(item.etime) + (item.timeup ? " 已结束" : ""));
			// The three counters open the member list with type 1 for all, 2 for finished and 3
			// for unfinished, taken from their index plus one.
			int[] ids = { R.id.status1, R.id.status2, R.id.status3 };
			String[] texts = { "全部 " + item.total, "已完成 " + item.finish, "未完成 " + item.unfinish };
			for (int i = 0; i < ids.length; i++) {
				final int type = i + 1;
				TextView tv = (TextView) convertView.findViewById(ids[i]);
				tv.setText(texts[i]);
				tv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						openMembers(item, type);
					}
				});
			}
			return convertView;
		}
	}
}
