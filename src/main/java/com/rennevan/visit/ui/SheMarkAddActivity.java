/*
 * Lets the user pick one tongue body kind and one coating kind for the record passed as "data". It
 * then posts that record on the default EventBus and closes. Both kind lists are fetched with GET
 * requests at start. The two replies share one response type, so the handler tells them apart by
 * request URL. It fills the matching list and checks the row whose uuid equals the choice already
 * stored on the record.
 */
package com.rennevan.visit.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.rennevan.visit.R;
import com.rennevan.visit.bean.SheKindBean;
import com.rennevan.visit.http.responseBean.SheKindListResponseBean;
import com.rennevan.visit.http.responseBean.SheMarkResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.util.ToastFactory;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 解读舌照: 选舌质和舌苔, 选好后把 "data" 投递给问诊单保存
 */
public class SheMarkAddActivity extends BaseActivity {
	/**
	 * Record received from the intent. It is changed in place, and this same object is the one
	 * posted on confirm.
	 */
	private SheMarkResponseBean.SheMarkInternalResponseBean data;
	private ListView sheListView, taiListView;
	/**
	 * These lists hold the fetched beans in list order, so a checked row position indexes straight
	 * into them.
	 */
	private List<SheKindBean> sheKinds = new ArrayList<SheKindBean>();
	private List<SheKindBean> taiKinds = new ArrayList<SheKindBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_she_mark_add, "解读舌照");
		data = (SheMarkResponseBean.SheMarkInternalResponseBean) getIntent().getSerializableExtra("data");
		sheListView = (ListView) findViewById(R.id.listview1);
		taiListView = (ListView) findViewById(R.id.listview2);
		sheListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		taiListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		title_right_tv.setVisibility(View.VISIBLE);
		title_right_tv.setText("确定");
		title_right_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int shePos = sheListView.getCheckedItemPosition();
				int taiPos = taiListView.getCheckedItemPosition();
				// INVALID_POSITION is also returned while a list's reply has not yet arrived,
				// since no row can be checked before then.
				if (shePos == ListView.INVALID_POSITION || taiPos == ListView.INVALID_POSITION) {
					ToastFactory.showToast(mContext, "请选择舌质和舌苔");
					return;
				}
				data.skind = sheKinds.get(shePos);
				data.tkind = taiKinds.get(taiPos);
				EventBus.getDefault().post(data);
				finish();
			}
		});
		mHttpExecutor.executeGetRequest(APIProtocol.SHE_KIND_URL, SheKindListResponseBean.class, this, null);
		mHttpExecutor.executeGetRequest(APIProtocol.TAI_KIND_URL, SheKindListResponseBean.class, this, null);
	}

	public void onEventMainThread(SheKindListResponseBean event) {
		if (event != null && event.requestParams.posterClass == getClass() && event.status == 0 && event.data != null) {
			// The two replies can arrive in either order. The URL decides which list, which view
			// and which previous choice this reply belongs to.
			boolean she = APIProtocol.SHE_KIND_URL.equals(event.requestParams.url);
			List<SheKindBean> kinds = she ? sheKinds : taiKinds;
			ListView listView = she ? sheListView : taiListView;
			SheKindBean marked = she ? data.skind : data.tkind;
			kinds.clear();
			kinds.addAll(event.data);
			List<String> names = new ArrayList<String>();
			for (SheKindBean k : kinds) {
				names.add(k.name);
			}
			listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, names));
			for (int i = 0; i < kinds.size(); i++) {
				// Preselects the kind already stored on the record. The match is by uuid, not by
				// object reference.
				if (marked != null && kinds.get(i).uuid.equals(marked.uuid)) {
					listView.setItemChecked(i, true);
				}
			}
		}
	}
}
