package com.zenronix.star.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the links of IdentityShootExampleActivity's example page inside its WebView.
 */
final class ExampleWebViewClient extends WebViewClient {

	ExampleWebViewClient(IdentityShootExampleActivity activity) {
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		IdentityShootExampleActivity.loadUrl(view, url);
		return true;
	}
}
