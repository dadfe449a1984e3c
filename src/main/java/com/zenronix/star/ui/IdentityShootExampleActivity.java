/*
 * Shows a fixed example web page inside a WebView, beneath the app's standard title bar; the title
 * bar's back button finishes the activity. JavaScript and automatic window opening are enabled,
 * and page loads go through ExampleWebViewClient.
 */
package com.zenronix.star.ui;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenronix.star.R;
import com.zenronix.star.activity.AppBaseActivity;

public class IdentityShootExampleActivity extends AppBaseActivity implements OnClickListener{
	private LinearLayout backButton;
	private TextView titleView;
	private TextView rightTitleView;
	private WebView webView;
	private WebSettings webSettings;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_see_example);
		backButton = (LinearLayout)findViewById(R.id.btnBack);
		titleView = (TextView)findViewById(R.id.main_title);
		rightTitleView = (TextView)findViewById(R.id.main_right_title);
		
		webView=(WebView)findViewById(R.id.example_detail_wv); 
		webSettings = webView.getSettings();
		// With a wide viewport plus overview mode, the page lays out at its own declared width and
		// is then zoomed out to fit the screen width.
		webSettings.setUseWideViewPort(true);
		//设置WebView属性，能够执行Javascript脚本  
		webSettings.setJavaScriptEnabled(true);  		
		
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setLoadWithOverviewMode(true);  //手机适配重要属性
		//Web视图
		webView.setWebViewClient(new ExampleWebViewClient(this));
		//加载需要显示的网页   
		loadUrl(webView,"http://203.0.113.1:9122/identify/iddemo.html");
		backButton.setVisibility(View.VISIBLE);
		titleView.setVisibility(View.VISIBLE);
		titleView.setText(getResources().getString(R.string.see_example));
		rightTitleView.setVisibility(View.GONE);
		backButton.setOnClickListener(this);
	}
	// 加载url
	public static void loadUrl(WebView view, String url) {
		// Static, so it needs no instance; it only forwards the address to WebView.loadUrl.
		view.loadUrl(url);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		}
		
	}

}
