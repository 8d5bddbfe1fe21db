/*
 * Reuses the disease list but allows multiple choice. A row tap only toggles its check. "确定"
 * collects the checked rows in list order into a DocSelectDiseaseEvent, posts it and closes, or
 * shows a toast when nothing is checked.
 */
package com.rennevan.visit.ui;

import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.rennevan.visit.R;
import com.rennevan.visit.eventbus.DocSelectDiseaseEvent;
import com.rennevan.visit.http.responseBean.DiseaseListResponseBean;
import com.rennevan.visit.util.ToastFactory;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 医生选择擅长的疾病(可多选), "确定"发出 DocSelectDiseaseEvent
 */
public class DoctorDiseaseSelectListActivity extends DiseaseSelectListActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((TextView) findViewById(R.id.title_tv)).setText("选择擅长领域");
		// In multiple-choice mode the ListView toggles a row's check itself on each click.
		mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		title_right_tv.setVisibility(View.VISIBLE);
		title_right_tv.setText("确定");
		title_right_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DocSelectDiseaseEvent event = new DocSelectDiseaseEvent();
				event.data = new ArrayList<DiseaseListResponseBean.DiseaseItemResponseBean>();
				// get(i) returns false for positions that were never touched, so unchecked and
				// untouched rows are both skipped.
				SparseBooleanArray checked = mListView.getCheckedItemPositions();
				for (int i = 0; i < mData.size(); i++) {
					if (checked.get(i)) {
						event.data.add(mData.get(i));
					}
				}
				// With nothing checked, the screen stays open.
				if (event.data.isEmpty()) {
					ToastFactory.showToast(getApplicationContext(), "请选择擅长领域");
				} else {
					EventBus.getDefault().post(event);
					finish();
				}
			}
		});
	}

	@Override
	protected int rowLayout() {
		// The root of this row layout is a CheckedTextView, which satisfies the TextView cast in
		// the base getView.
		return android.R.layout.simple_list_item_multiple_choice;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 多选: 点击只切换勾选
	}
}
