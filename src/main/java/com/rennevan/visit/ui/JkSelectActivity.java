package com.rennevan.visit.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.rennevan.visit.R;
import com.rennevan.visit.adapters.JkSelectAdapter;
import com.rennevan.visit.eventbus.JkSelectEvent;
import com.rennevan.visit.http.responseBean.JkSelectBean;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Multi-select over the names in the "jk" extra. The chosen names are posted as JkSelectEvent on
 * back.
 */
public class JkSelectActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	ArrayList<String> list = new ArrayList<String>();
	private List<JkSelectBean> mPositionDetailList = new ArrayList<>();
	private ListView listview2;
	private JkSelectAdapter mPositionDetailSelectAdapter;
	private List<JkSelectBean> mSelectList = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_patient_filter, "筛选");
		// Each name becomes an unchecked bean, in the order of the extra.
		list = getIntent().getStringArrayListExtra("jk");
		for (String s : list) {
			JkSelectBean p = new JkSelectBean();
			p.jkName = s;
			p.isChecked = false;
			mPositionDetailList.add(p);
		}
		initView();
		addListener();

	}

	private void initView() {
		listview2 = (ListView) findViewById(R.id.listview2);
	}

	private void addListener() {
		mPositionDetailSelectAdapter = new JkSelectAdapter(mContext, mPositionDetailList);
		listview2.setAdapter(mPositionDetailSelectAdapter);
		listview2.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only clicks from listview2 toggle a selection.
		int viewId = parent.getId();
		switch (viewId) {
		case R.id.listview2:
			JkSelectBean mBean = mPositionDetailList.get(position);
			if (mBean.isChecked) {
				mPositionDetailList.get(position).isChecked = false;
				mSelectList.remove(mBean);
			} else {
				mPositionDetailList.get(position).isChecked = true;
				mSelectList.add(mBean);
			}
			mPositionDetailSelectAdapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Nothing is posted when nothing is selected. Posted names are in tap order.
		if (!mSelectList.isEmpty()) {
			JkSelectEvent event = new JkSelectEvent();
			List<String> list = new ArrayList<>();
			for (JkSelectBean p : mSelectList) {
				list.add(p.jkName);
			}
			event.list = list;
			EventBus.getDefault().post(event);
		}
		super.onBackPressed();
	}
}
