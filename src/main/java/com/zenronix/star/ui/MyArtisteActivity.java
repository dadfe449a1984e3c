/*
 * Shows the artist-plan page for a URL passed inside the "url" bundle extra. A URL ending in png
 * or jpg only reveals the scroll view, while any other non-empty URL is loaded into a WebView with
 * JavaScript on, which stays hidden until its first page starts loading. The WebView is paused,
 * resumed and destroyed along with the activity, and the share action sends the same URL.
 */
package com.zenronix.star.ui;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.zenronix.star.R;
import com.zenronix.star.StarSettings;
import com.zenronix.star.base.TitleBaseActivity;
import com.zenronix.star.shareManager.ShareUtil;
import com.zenronix.star.util.MobclickAgentUtil;
import com.zenronix.star.util.StrUtil;

/**
 * 艺人计划
 */
@SuppressLint("InflateParams")
public class MyArtisteActivity extends TitleBaseActivity implements View.OnClickListener {
    private ImageView webImg;
    private ScrollView scroll;
    private WebView mWebView;
    private WebSettings settings;
    private String url;

    @Override
    protected View initView() {

        setHeaderTitle(getString(R.string.i_am_artist));
        View rootView = LayoutInflater.from(MyArtisteActivity.this).inflate(R.layout.activity_talent_plan, null);
        // The URL is read from a Bundle stored under "url", which itself holds a "url" string.
        url = getIntent().getBundleExtra("url").getString("url");
        scroll = (ScrollView) rootView.findViewById(R.id.scroll);
        mWebView = (WebView) rootView.findViewById(R.id.example_detail_wv);
        webImg = (ImageView) rootView.findViewById(R.id.webImg);
        mWebView.setVisibility(View.GONE);
        initImageView();
        return rootView;
    }

    private void initImageView() {
        if (url != null) {
            // With no dot, index is -1 and substring(0) yields the whole URL; for ".../plan.jpg"
            // the suffix is "jpg". The match is case-sensitive, so ".PNG" goes to the WebView, and
            // an empty URL matches neither branch, leaving nothing shown.
            int index = url.lastIndexOf(".");
            if (url.substring(index + 1).equals("png") || url.substring(index + 1).equals("jpg")) {
                scroll.setVisibility(View.VISIBLE);
            } else if (!StrUtil.isEmpty(url)) {
                dealNewsDetail();
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.homeAsUpIndicator :
                finish();
                break;

            default :
                break;
        }
    }

    private void dealNewsDetail() {
        mWebView.setWebChromeClient(new WebChromeClient());
        settings = mWebView.getSettings();
        settings.setUserAgentString("Mozilla/5.0 (Linux; U; Android 2.2.1; zh-cn; MB525 Build/3.4.2-117) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 Mobile Safari/533.1");
        settings.setUseWideViewPort(true);
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadWithOverviewMode(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                loadurl(view, url);
                // Returning true after loading the link keeps navigation inside this WebView
                // instead of handing it to another app.
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                StarSettings.DebugMyLog.e("onPageStarted", "");
                // The WebView was hidden in initView and becomes visible only once a page starts.
                mWebView.setVisibility(View.VISIBLE);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                StarSettings.DebugMyLog.e("onPageFinished", "");
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                showToast("加载失败，请检查网络");
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

        });
        loadurl(mWebView, url);
    }

    public void loadurl(final WebView view, final String url) {
        view.loadUrl(url);
    }

    @Override
    protected void onDestroy() {
        mWebView.stopLoading();
        // Loading blank content after stopping clears the page before the WebView is destroyed;
        // destroy comes last because the view cannot be used afterwards.
        mWebView.loadData("", "text/html", "utf-8");
        mWebView.destroy();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // pauseTimers affects every WebView in the process, so it is paired with resumeTimers in
        // onResume.
        mWebView.pauseTimers();
        super.onPause();
    }

    @Override
    public void onResume() {
        mWebView.resumeTimers();
        super.onResume();
    }

    @Override
    protected boolean enableDefaultShare() {
        return false;
    }

    @Override
    protected void doWithShareOptionsClick() {

        super.doWithShareOptionsClick();
        MobclickAgentUtil.clickStatistic("ContestViewCtl_shareBtnTouchUpInside");
        ShareUtil shareUtil = new ShareUtil(MyArtisteActivity.this);

        // Shares the page URL with a fixed title and the artist-plan string, passing the WebView
        // to postShare.
        shareUtil.setShareContent(url, "加入我来秀，成就牛逼人生", 4, getString(R.string.artist_plan), null);
        shareUtil.postShare(mWebView);
    }

}
