package com.rennevan.visit.ui;

import android.os.Bundle;
import android.webkit.WebView;

import com.rennevan.visit.R;

/**
 * 网页: 打开 extra "url" 的地址
 */
public class WebViewActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview, "");
		((WebView) findViewById(R.id.webview)).loadUrl(getIntent().getStringExtra("url"));
	}
}
