package com.zenronix.star.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the links of TalentPlanActivity's page inside its WebView.
 */
final class PlanWebViewClient extends WebViewClient {

	PlanWebViewClient(TalentPlanActivity activity) {
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		TalentPlanActivity.loadUrl(view, url);
		return true;
	}
}
