/*
 * Searches the logged-in doctor's patients by keyword and pages the results into a pull-to-refresh
 * list. A search click stores the trimmed keyword in mKey and asks for offset 0. Pulling up at the
 * end of the list asks for the next page, starting at the current row count. Each request records
 * its offset in mStart. The response handler uses that offset to replace the rows on a new search
 * or to append them on a later page. Tapping a row opens PatientDetailActivity with that patient's
 * uid and bdocuid.
 */
package com.rennevan.visit.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rennevan.visit.R;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.http.requestBean.PatientSearchRequestBean;
import com.rennevan.visit.http.responseBean.PatientListInternalResponseBean;
import com.rennevan.visit.http.responseBean.PatientListResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.util.ToastFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索医生自己的病人(姓名或手机号), 上拉加载更多; 点一行进入病人的个人介绍
 */
public class SearchActivity extends BaseActivity {
	private static final int PAGE_SIZE = 20;
	private EditText mSearchEditText;
	/**
	 * Backs mAdapter directly, so changing this list and then calling notifyDataSetChanged updates
	 * what is shown.
	 */
	private List<PatientListInternalResponseBean> mData = new ArrayList<PatientListInternalResponseBean>();
	private ArrayAdapter<PatientListInternalResponseBean> mAdapter;
	/**
	 * Keyword of the last accepted search. Paging reuses it, so editing the box without pressing
	 * search does not change later pages.
	 */
	private String mKey;
	/**
	 * Offset of the most recent request. A value of 0 tells the handler to clear the old rows
	 * first.
	 */
	private int mStart;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_search, "搜索");
		mSearchEditText = (EditText) findViewById(R.id.search_content);
		title_right_tv.setVisibility(View.VISIBLE);
		title_right_tv.setText("搜索");
		title_right_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mKey = mSearchEditText.getText().toString().trim();
				if (mKey.isEmpty()) {
					ToastFactory.showToast(getApplicationContext(), "请输入姓名或手机号");
				} else {
					search(0);
				}
			}
		});
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.search_listview);
		// Only pulling up from the bottom triggers loading; the list has no pull-down refresh.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// The next page starts after the rows already shown. For example, with 20 rows
				// loaded the start is 20, which asks for rows 20 to 39.
				search(mData.size());
			}
		});
		mAdapter = new ArrayAdapter<PatientListInternalResponseBean>(this, R.layout.patient_item_layout, mData) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Reuses the recycled row view when the list offers one, instead of inflating a
				// new one.
				View v = convertView != null ? convertView : getLayoutInflater().inflate(R.layout.patient_item_layout, parent, false);
				((TextView) v.findViewById(R.id.tv_name)).setText(getItem(position).name);
				((TextView) v.findViewById(R.id.tv_phone)).setText(getItem(position).uid);
				return v;
			}
		};
		mPullToRefreshListView.setAdapter(mAdapter);
		mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				PatientListInternalResponseBean patient = (PatientListInternalResponseBean) parent.getItemAtPosition(position);
				Intent intent = new Intent(SearchActivity.this, PatientDetailActivity.class);
				intent.putExtra("uid", patient.uid);
				intent.putExtra("bdocuid", patient.bdocuid);
				startActivity(intent);
			}
		});
	}

	private void search(int start) {
		mStart = start;
		PatientSearchRequestBean bean = new PatientSearchRequestBean();
		bean.docuid = VisitApp.getUserInfo().getUid();
		bean.skey = mKey;
		bean.start = start;
		bean.size = PAGE_SIZE;
		mHttpExecutor.executePostRequest(APIProtocol.DOC_SEARCH_URL, bean, PatientListResponseBean.class, this, null);
	}

	public void onEventMainThread(PatientListResponseBean event) {
		// Failed replies, null data and replies to other screens' requests all leave the list
		// unchanged.
		if (event.requestParams.posterClass == getClass() && event.status == 0 && event.data != null) {
			if (mStart == 0) {
				mData.clear();
				// The empty-result toast appears only for a new search; an empty later page just
				// adds nothing.
				if (event.data.isEmpty()) {
					ToastFactory.showToast(getApplicationContext(), "没有找到相关病人");
				}
			}
			mData.addAll(event.data);
			mAdapter.notifyDataSetChanged();
		}
	}
}
