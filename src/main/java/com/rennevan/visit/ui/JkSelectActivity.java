/*
 * Lets the user check any of the names given in the "jk" extra and, on back, posts the checked
 * names as a JkSelectEvent. Each name becomes a JkSelectBean whose isChecked flag drives its row.
 * mSelectList keeps the checked beans in tap order.
 */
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

public class JkSelectActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	ArrayList<String> jkNames = new ArrayList<String>();
	private List<JkSelectBean> mJkList = new ArrayList<>();
	private ListView mListView;
	private JkSelectAdapter mJkSelectAdapter;
	private List<JkSelectBean> mSelectList = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_patient_filter, "筛选");
		jkNames = getIntent().getStringArrayListExtra("jk");
		// Names are wrapped one-to-one in order, so a list position in onItemClick maps straight
		// to the same bean in mJkList.
		for (String s : jkNames) {
			JkSelectBean bean = new JkSelectBean();
			bean.jkName = s;
			bean.isChecked = false;
			mJkList.add(bean);
		}
		initView();
		addListener();

	}

	private void initView() {
		mListView = (ListView) findViewById(R.id.listview2);
	}

	private void addListener() {
		mJkSelectAdapter = new JkSelectAdapter(mContext, mJkList);
		mListView.setAdapter(mJkSelectAdapter);
		mListView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only clicks from the list with id listview2 are handled; any other parent falls to
		// default and does nothing.
		int viewId = parent.getId();
		switch (viewId) {
		case R.id.listview2:
			JkSelectBean bean = mJkList.get(position);
			// The flag and membership in mSelectList are toggled together, so the rows and the
			// posted result agree.
			if (bean.isChecked) {
				mJkList.get(position).isChecked = false;
				mSelectList.remove(bean);
			} else {
				mJkList.get(position).isChecked = true;
				mSelectList.add(bean);
			}
			mJkSelectAdapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Backing out with nothing checked posts no event at all rather than an empty list.
		// Otherwise the names are copied into a new list in tap order.
		if (!mSelectList.isEmpty()) {
			JkSelectEvent event = new JkSelectEvent();
			List<String> list = new ArrayList<>();
			for (JkSelectBean bean : mSelectList) {
				list.add(bean.jkName);
			}
			event.list = list;
			EventBus.getDefault().post(event);
		}
		super.onBackPressed();
	}
}
