/*
 * Shows the announcement text passed in the "annoucement" intent extra in the tv_name view of a
 * page titled 公告.
 */
package com.rennevan.visit.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.rennevan.visit.R;

/**
 * 公告详情页面
 * 
 */
public class AnnouncementDetailActivity extends BaseActivity {

	TextView announcementTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_announcement, "公告");
		String announcement = getIntent().getStringExtra("annoucement");
		announcementTv = (TextView) findViewById(R.id.tv_name);
		announcementTv.setText(announcement);
	}

}
