/*
 * Shows a web page whose url and title come from the launching intent's extras. JavaScript is
 * enabled, and a plain WebViewClient keeps link navigation inside the view.
 */
package com.garlerel.renjianlogistics.news;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garlerel.renjianlogistics.R;
import com.garlerel.renjianlogistics.activity.BaseActivity;

/**
 * 网页：显示传入的 url，标题为传入的 title
 */
public class WebViewUtilActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_webview);
		initTitleBar(getIntent().getStringExtra("title"));
		WebView webview = (WebView) findViewById(R.id.webview);
		webview.getSettings().setJavaScriptEnabled(true);
		// 链接在本页内打开
		webview.setWebViewClient(new WebViewClient());
		// Loaded last, after the settings and client are in place, so the first page already uses
		// them.
		webview.loadUrl(getIntent().getStringExtra("url"));
	}
}
