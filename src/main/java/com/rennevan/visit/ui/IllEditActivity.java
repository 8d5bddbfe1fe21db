/*
 * Edits a list of illness names. The list starts from a "list" extra and grows from typed entries
 * or from names posted by the multi-select screen. It shrinks on DeleteIllEvent. The whole list is
 * handed back by posting an IllListEvent when the user presses back. After each addition the
 * labels view is emptied and refilled from illAddList.
 */
package com.rennevan.visit.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.rennevan.visit.R;
import com.rennevan.visit.eventbus.DeleteIllEvent;
import com.rennevan.visit.eventbus.IllListEvent;
import com.rennevan.visit.eventbus.IllSelectEvent;
import com.rennevan.visit.http.responseBean.IllSelectListResponseBean;
import com.rennevan.visit.util.ToastFactory;
import com.rennevan.visit.widget.LabelsView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class IllEditActivity extends BaseActivity {

	EditText illEditText;
	private Button mSubmitBt;
	private LabelsView illLabelsView;

	/**
	 * Shared by the submit button, both event handlers and the back press, so every change to the
	 * shown labels goes through this list.
	 */
	public List<String> illAddList = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_ill_edit, "添加病症");
		title_right_tv.setVisibility(View.VISIBLE);
		title_right_tv.setText("智选");
		title_right_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The chosen names come back later as an IllSelectEvent, handled by
				// onEventMainThread below.
				Intent intent = new Intent(IllEditActivity.this, IllMultiSelectActivity.class);
				startActivity(intent);

			}
		});

		ArrayList<String> list = getIntent().getStringArrayListExtra("list");
		if (null != list && !list.isEmpty()) {
			illAddList.addAll(list);
		}

		illEditText = (EditText) findViewById(R.id.content_et);
		mSubmitBt = (Button) findViewById(R.id.submit_bt);
		// illLabelsView is assigned below, but this handler only runs on a click after onCreate
		// returns, so it is set by then. Duplicate names are not filtered.
		mSubmitBt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String ill = illEditText.getText().toString().trim();
				if (ill.isEmpty()) {
					ToastFactory.showToast(getApplicationContext(), "病症不能为空");
				} else {
					illAddList.add(ill);
					// The view is emptied and rebuilt from the full list rather than given only
					// the new name.
					illLabelsView.removeAllViews();
					illLabelsView.setContentCanClick(illAddList);
					illEditText.setText("");
				}
			}
		});

		illLabelsView = (LabelsView) findViewById(R.id.yf_desc_tv);
		if (!illAddList.isEmpty()) {
			illLabelsView.setContentCanClick(illAddList);
		}

	}

	/**
	 * Removes only the first name equal to event.data. The break ends the for-each right after the
	 * removal, so the loop never continues over the changed list. The labels view is not redrawn
	 * here.
	 */
	public void onEventMainThread(DeleteIllEvent event) {
		for (String y : illAddList) {
			if (event.data.equals(y)) {
				illAddList.remove(y);
				break;
			}
		}
	}

	/**
	 * Appends each selected disname without checking for names already present, then rebuilds all
	 * labels from the list.
	 */
	public void onEventMainThread(IllSelectEvent event) {
		for (IllSelectListResponseBean.IllSelectListInternalResponseBean bean : event.selectList) {
			illAddList.add(bean.disname);
		}
		illLabelsView.removeAllViews();
		illLabelsView.setContentCanClick(illAddList);
	}

	@Override
	public void onBackPressed() {
		IllListEvent event = new IllListEvent();
		// The event carries this same list object, not a copy.
		event.list = illAddList;
		EventBus.getDefault().post(event);
		super.onBackPressed();
	}

}
