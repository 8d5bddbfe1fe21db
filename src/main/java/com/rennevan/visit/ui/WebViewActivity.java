/*
 * Opens the URL from the intent extra "url" inside an in-app WebView with JavaScript enabled,
 * under the title 详情.
 */
package com.rennevan.visit.ui;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.rennevan.visit.R;

/**
 * 在应用内打开网页(extra "url")
 */
public class WebViewActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview, "详情");
		WebView webView = (WebView) findViewById(R.id.webview);
		// WebView starts with JavaScript off, so pages that rely on scripts need this setting.
		webView.getSettings().setJavaScriptEnabled(true);
		// 页面内的链接仍在本页打开
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("url"));
	}
}
