package com.zenronix.star.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Vertical container around a list, with switches for pull-down refresh and pull-up load-more.
 * The only screen using it switches both off and nothing in the app listens for a refresh, so it
 * lays out its list like a plain LinearLayout and the switches change nothing.
 */
public class PullToRefreshView extends LinearLayout {

	public PullToRefreshView(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setPullRefreshEnable(boolean enable) {
	}

	public void setLoadMoreEnable(boolean enable) {
	}
}
