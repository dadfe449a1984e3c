/*
 * Builds the tab's content entirely in code as a single JavaScript-enabled WebView that keeps
 * links inside itself.
 */
package com.zenronix.star.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixvodex.star.results.TopicData;

/**
 * The "details" tab of ActivitysDetailsNewActivity: the web page of the topic the screen was
 * started with ("bannerData").
 */
public class DetailsFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		WebView webView = new WebView(getActivity());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		// The topic is read from the hosting activity's intent; without a topic or with an empty
		// address the WebView stays blank.
		TopicData topic = (TopicData) getActivity().getIntent().getSerializableExtra("bannerData");
		if (topic != null && !TextUtils.isEmpty(topic.getUrl())) {
			webView.loadUrl(topic.getUrl());
		}
		return webView;
	}
}
