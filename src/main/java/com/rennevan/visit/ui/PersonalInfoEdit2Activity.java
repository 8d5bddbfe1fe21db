/*
 * Edits one text value passed in the intent and returns it by event rather than by activity
 * result. On 完成 it posts ChangeEditContentEvent with the title and the trimmed text, then closes.
 */
package com.rennevan.visit.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.rennevan.visit.R;
import com.rennevan.visit.eventbus.ChangeEditContentEvent;

import de.greenrobot.event.EventBus;

/**
 * 编辑一项文字(extras "title", "content", "hint"), "完成"发出 ChangeEditContentEvent
 */
public class PersonalInfoEdit2Activity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final String title = getIntent().getStringExtra("title");
		setContentView(R.layout.personal_info_edit2_layout, title);
		final EditText contentEdit = (EditText) findViewById(R.id.content_edit);
		contentEdit.setText(getIntent().getStringExtra("content"));
		contentEdit.setHint(getIntent().getStringExtra("hint"));
		// Puts the cursor after the existing text.
		contentEdit.setSelection(contentEdit.length());
		title_right_tv.setVisibility(View.VISIBLE);
		title_right_tv.setText("完成");
		title_right_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The title doubles as the identifier, so a receiver tells from it which item
				// changed.
				EventBus.getDefault().post(new ChangeEditContentEvent(title, contentEdit.getText().toString().trim()));
				finish();
			}
		});
	}
}
