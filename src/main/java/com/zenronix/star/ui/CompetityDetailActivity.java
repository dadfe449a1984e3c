/*
 * Shows a web page in a WebView under the standard title bar and wires the title bar's share
 * button to build a share address from the intent extras. Back steps through the page's own
 * history before leaving the screen, and the WebView is stopped and destroyed with the activity.
 */
package com.zenronix.star.ui;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.zenronix.star.R;
import com.zenronix.star.base.TitleBaseActivity;
import com.zenronix.star.shareManager.ShareUtil;

/**
 * The detail page of a competition, activity or ticket: the web page passed as the "url" extra,
 * titled with "name". The share button shares "shareUrl" (or the page itself) with "shareInfo"
 * and "picture"; the query "type=1" is added to the shared address unless "isNotAppendType" is
 * true.
 */
public class CompetityDetailActivity extends TitleBaseActivity {

	/**
	 * The WebView is used again by back handling and destroyed in onDestroy, so it is kept beyond
	 * initView.
	 */
	private WebView mWebView;
	private View mRootView;
	private String mName;
	private String mUrl;
	private String mPicture;
	private String mShareUrl;
	private String mShareInfo;
	private boolean mIsNotAppendType;

	/**
	 * Every intent extra is read here before the view is built; the share button and the title
	 * later use the values stored in fields.
	 */
	@Override
	protected View initView() {
		mName = getIntent().getStringExtra("name");
		mUrl = getIntent().getStringExtra("url");
		mPicture = getIntent().getStringExtra("picture");
		mShareUrl = getIntent().getStringExtra("shareUrl");
		mShareInfo = getIntent().getStringExtra("shareInfo");
		mIsNotAppendType = getIntent().getBooleanExtra("isNotAppendType", false);
		setHeaderTitle(mName != null ? mName : "");

		mRootView = View.inflate(this, R.layout.activity_competity_detail, null);
		mWebView = (WebView) mRootView.findViewById(R.id.competity_web);
		final ProgressBar progress = (ProgressBar) mRootView.findViewById(R.id.competity_progress);
		WebSettings settings = mWebView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setDomStorageEnabled(true);
		// Links open inside this page.
		mWebView.setWebViewClient(new WebViewClient());
		// The progress bar follows the page's loading progress and hides once it reaches 100.
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				progress.setProgress(newProgress);
				progress.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
			}
		});
		if (!TextUtils.isEmpty(mUrl)) {
			mWebView.loadUrl(mUrl);
		} else {
			// With no address no load is started, and no progress is reported to hide the bar, so
			// it is hidden here.
			progress.setVisibility(View.GONE);
		}
		return mRootView;
	}

	@Override
	protected boolean enableDefaultShare() {
		return true;
	}

	@Override
	protected void doWithShareOptionsClick() {
		// The share address falls back to the page address, and sharing does nothing when both are
		// empty.
		String target = !TextUtils.isEmpty(mShareUrl) ? mShareUrl : mUrl;
		if (TextUtils.isEmpty(target)) {
			return;
		}
		if (!mIsNotAppendType) {
			// A query joins with "&" when the address already has one: "page?id=3" becomes
			// "page?id=3&type=1", while "page" becomes "page?type=1".
			target = target + (target.contains("?") ? "&" : "?") + "type=1";
		}
		ShareUtil shareUtil = new ShareUtil(this);
		shareUtil.setShareContent(target, mShareInfo, ShareUtil.SHARE_TYPE_ACTIVITYS_DETAIL, mName, mPicture);
		shareUtil.postShare(mRootView);
	}

	@Override
	public void onBackPressed() {
		// Back goes to the previous web page while the WebView has history, and only leaves the
		// screen when there is none.
		if (mWebView.canGoBack()) {
			mWebView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		// Loading is stopped and the WebView destroyed before the activity's own teardown.
		mWebView.stopLoading();
		mWebView.destroy();
		super.onDestroy();
	}
}
