/*
 * Displays the address passed inside the "url" bundle extra. When that address ends in png or jpg,
 * the scroll view is shown and the WebView stays hidden. Any other non-empty address is loaded
 * into a WebView that has JavaScript enabled and a fixed mobile user agent. WebView timers are
 * paused and resumed with the activity, and the WebView is torn down in onDestroy.
 */
package com.zenronix.star.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenronix.star.R;
import com.zenronix.star.activity.BaseActivity;
import com.zenronix.star.util.StringUtils;

public class TalentPlanActivity extends BaseActivity implements View.OnClickListener {
	
	private ScrollView scrollView;
	private ImageView webImage;
	private String url;
	private WebSettings webSettings;
	WebView webView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = LayoutInflater.from(this);
		final View view = inflater.inflate(R.layout.activity_talent_plan,null);
		// Expects a nested Bundle under "url" that itself holds a "url" string.
		url = getIntent().getBundleExtra("url").getString("url");

		setContentView(view);
		TextView title;
		RelativeLayout 	titleBar =(RelativeLayout) view.findViewById(R.id.relativeLayoutHeader);
		ImageView 	backButton= (ImageView) titleBar.findViewById(R.id.homeAsUpIndicator);
		backButton.setOnClickListener(this);
		title= (TextView) titleBar.findViewById(R.id.main_title);
		title.setText("我是艺人");
		scrollView = (ScrollView) view.findViewById(R.id.scroll);
		webView  = (WebView) view.findViewById(R.id.example_detail_wv);
		webImage = (ImageView) view.findViewById(R.id.webImg);
		webView.setVisibility(View.GONE);
		if(url!=null){
			// image links are shown in the scroll view, anything else is loaded in the web view
			if(url.substring(url.lastIndexOf(".") + 1).equals("png")||url.substring(url.lastIndexOf(".") + 1).equals("jpg")){
				scrollView.setVisibility(View.VISIBLE);
			} else {

				if(!StringUtils.isEmpty((url))){
					webView.setWebChromeClient(new WebChromeClient());
					webSettings = webView.getSettings();
					String ua="Mozilla/5.0 (Linux; U; Android 2.2.1; zh-cn; MB525 Build/3.4.2-117) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 Mobile Safari/533.1";
					// Every page is requested with this fixed mobile user agent instead of the
					// device default.
					webSettings.setUserAgentString(ua);
					// The wide viewport is used together with overview mode so that pages are
					// scaled to fit the screen width.
					webSettings.setUseWideViewPort(true);
					webSettings.setJavaScriptEnabled(true);
					webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
					webSettings.setLoadWithOverviewMode(true);
					// PlanWebViewClient, bound to this activity, receives the WebView's navigation
					// events.
					webView.setWebViewClient(new PlanWebViewClient(this));
					webView.loadUrl(url);

				}
			}
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.homeAsUpIndicator:
			finish();
			break;
		}
	}
	/**
	 * Static helper that loads an address into any given WebView.
	 */
	public static void loadUrl(WebView webView,String url){
		webView.loadUrl(url);
	}
	@Override
	protected void onDestroy() {
		// Loading stops, the WebView is switched to an empty page and then destroyed, all before
		// the superclass teardown.
		webView.stopLoading();
		webView.loadData("", "text/html", "utf-8");
		webView.destroy();
		super.onDestroy();
	}
	@Override
	protected void onPause() {
        // pauseTimers is process-wide in Android, so it pauses the timers of every WebView, not
        // just this one.
        webView.pauseTimers();
		super.onPause();
	}

	@Override
	public void onResume() {
        webView.resumeTimers();
		super.onResume();
	}
}
