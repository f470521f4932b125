/*
 * The activity that the core opens for the SDK, and that JallaTixBaiduBar starts with the type
 * "baidu" and a keyword: it shows Baidu's mobile search for the keyword in a WebView.
 */
package com.jallatix.android;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class JallaTixActivity extends Activity {

	static final String BAIDU_SEARCH_URL = "https://m.baidu.com/s?word=";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		// Pages open inside this view rather than in a browser.
		webView.setWebViewClient(new WebViewClient());
		setContentView(webView);
		if ("baidu".equals(getIntent().getStringExtra("type"))) {
			webView.loadUrl(BAIDU_SEARCH_URL
					+ Uri.encode(getIntent().getStringExtra("keyword")));
		}
	}
}
