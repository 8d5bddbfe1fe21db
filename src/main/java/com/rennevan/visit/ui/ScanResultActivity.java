/*
 * Shows the scanned text from the intent extra "result" in one text view, under the title 扫描结果.
 */
package com.rennevan.visit.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.rennevan.visit.R;

/**
 * 显示扫描得到的文字(extra "result")
 */
public class ScanResultActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_scan_result, "扫描结果");
		((TextView) findViewById(R.id.result_tv)).setText(getIntent().getStringExtra("result"));
	}
}
