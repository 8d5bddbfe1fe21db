/*
 * Lists the diseases that the doctor given by "docuid" accepts. Tapping one opens
 * RegistrationInfoEditActivity and passes docuid, the chosen diskey, reg_time_id and oid forward.
 * The screen closes when an EndRegistrationEvent arrives.
 */
package com.rennevan.visit.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.rennevan.visit.R;
import com.rennevan.visit.adapters.RegistrationDiseaseSelectListAdapter;
import com.rennevan.visit.eventbus.EndRegistrationEvent;
import com.rennevan.visit.http.responseBean.RegistrationDiseaseSelectResponseBean;
import com.rennevan.visit.protocol.APIProtocol;

import java.util.ArrayList;

public class RegistrationDiseaseSelectListActivity extends BaseActivity
		implements AdapterView.OnItemClickListener {
	private ListView mListView;
	private RegistrationDiseaseSelectListAdapter mAdapter;
	/**
	 * The adapter is built on this same list, so adding items and calling notifyDataSetChanged is
	 * all that is needed to refresh the view.
	 */
	private ArrayList<RegistrationDiseaseSelectResponseBean.RegistrationDiseaseSelectInternResponseBean> selectList = new ArrayList<RegistrationDiseaseSelectResponseBean.RegistrationDiseaseSelectInternResponseBean>();
	String docuid;
	int reg_time_id;
	String oid;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_selectlist_activity, "选择疾病名称");
		initView();
		docuid=getIntent().getStringExtra("docuid");
		// Defaults to 0 when the extra is absent.
		reg_time_id=getIntent().getIntExtra("reg_time_id", 0);
		oid=getIntent().getStringExtra("oid");
		// With no docuid nothing is requested and the list stays empty.
		if(!TextUtils.isEmpty(docuid)){
			mHttpExecutor.executeGetRequest(APIProtocol.DOC_ADAPT_DIS_URL+"?docuid="+docuid, RegistrationDiseaseSelectResponseBean.class, this, null);
		}
	}

	private void initView() {
		mListView = (ListView) findViewById(R.id.select_list);
		mListView.setOnItemClickListener(this);
		mAdapter = new RegistrationDiseaseSelectListAdapter(this, selectList);
		mListView.setAdapter(mAdapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The tapped position is used as an index into selectList, the list the adapter shows.
		RegistrationDiseaseSelectResponseBean.RegistrationDiseaseSelectInternResponseBean bean=selectList.get(position);
		Intent intent = new Intent(this,
				RegistrationInfoEditActivity.class);
		intent.putExtra("docuid", docuid);
		intent.putExtra("diskey", bean.diskey);
		intent.putExtra("reg_time_id", reg_time_id);
		intent.putExtra("oid", oid);
		startActivity(intent);
	}
	public void onEventMainThread(RegistrationDiseaseSelectResponseBean bean) {
		// There is no status check. Each matching response appends its data, so repeated responses
		// add duplicate rows.
		if (bean.requestParams.posterClass == getClass()) {
			selectList.addAll(bean.data);
			mAdapter.notifyDataSetChanged();
		}
	}
	public void onEventMainThread(EndRegistrationEvent event) {
	// Ends this screen when registration finishes, whoever posted the event.
	finish();}
}
