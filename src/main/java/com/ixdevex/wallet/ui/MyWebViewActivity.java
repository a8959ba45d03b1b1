package com.ixdevex.wallet.ui;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixdevex.wallet.R;

/**
 * Shows the page given in the "url" extra. Back goes back in the page history, and finishes when
 * there is none.
 */
public class MyWebViewActivity extends BaseActivity {

	private WebView web_view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		activity = this;
		layoutId = R.layout.activity_my_web_view;
		super.onCreate(savedInstanceState);
		web_view = (WebView) findViewById(R.id.web_view);
		web_view.getSettings().setJavaScriptEnabled(true);
		// Links open in this WebView rather than in the browser.
		web_view.setWebViewClient(new WebViewClient());
		web_view.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	public void onBackPressed() {
		if (web_view.canGoBack()) {
			web_view.goBack();
		} else {
			finish();
		}
	}
}
