package com.rennevan.visit.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.rennevan.visit.R;

/**
 * 公告详情页面
 * 
 */
public class AnnouncementDetailActivity extends BaseActivity {

	TextView tv1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_announcement, "公告");
		// The extra key is spelled "annoucement" and senders must match it. A missing extra leaves
		// the text empty.
		String annoucement = getIntent().getStringExtra("annoucement");
		tv1 = (TextView) findViewById(R.id.tv_name);
		tv1.setText(annoucement);
	}

}
