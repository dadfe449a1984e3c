package com.zenronix.star.refreashtabview;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenronix.star.R;

/**
 * The indicator at one end of a PullToRefreshBase: a label while idle ("下拉刷新" at the start,
 * "上拉加载" at the end) and a spinning progress with its label while refreshing. Background, text colour and size, padding and both labels
 * come from the PullToRefresh attributes.
 */
public class LoadingLayout extends FrameLayout {

	private final ProgressBar mProgress;
	private final TextView mLabel;
	private final String mPullLabel;
	private final String mRefreshingLabel;

	public LoadingLayout(Context context, PullToRefreshDefinitions.Mode mode, TypedArray attrs) {
		super(context);
		String pullLabel = attrs.getString(R.styleable.PullToRefresh_ptrPullLabel);
		String refreshingLabel = attrs.getString(R.styleable.PullToRefresh_ptrRefreshingLabel);
		if (pullLabel == null) {
			pullLabel = mode == PullToRefreshDefinitions.Mode.PULL_FROM_END ? "上拉加载" : "下拉刷新";
		}
		mPullLabel = pullLabel;
		mRefreshingLabel = refreshingLabel != null ? refreshingLabel : "正在刷新…";

		int padding = attrs.getDimensionPixelSize(R.styleable.PullToRefresh_ptrHeaderPadding,
				(int) (16 * getResources().getDisplayMetrics().density));
		setPadding(0, padding, 0, padding);
		if (attrs.hasValue(R.styleable.PullToRefresh_ptrHeaderBackground)) {
			setBackgroundColor(attrs.getColor(R.styleable.PullToRefresh_ptrHeaderBackground, 0));
		}

		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setGravity(Gravity.CENTER_VERTICAL);
		mProgress = new ProgressBar(context);
		int progressSize = (int) (24 * getResources().getDisplayMetrics().density);
		row.addView(mProgress, new LinearLayout.LayoutParams(progressSize, progressSize));
		mLabel = new TextView(context);
		mLabel.setTextColor(attrs.getColor(R.styleable.PullToRefresh_ptrHeaderTextColor, 0xff666666));
		if (attrs.hasValue(R.styleable.PullToRefresh_ptrHeaderTextSize)) {
			mLabel.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX,
					attrs.getDimension(R.styleable.PullToRefresh_ptrHeaderTextSize, 0));
		}
		LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		labelParams.leftMargin = progressSize / 2;
		row.addView(mLabel, labelParams);
		addView(row, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		reset();
	}

	/** Back to idle: the pull label without progress. */
	public void reset() {
		mLabel.setText(mPullLabel);
		mProgress.setVisibility(View.GONE);
	}

	/** The refreshing label with the spinning progress. */
	public void refreshing() {
		mLabel.setText(mRefreshingLabel);
		mProgress.setVisibility(View.VISIBLE);
	}

	/** Hides the contents while keeping the layout's size. */
	public void hideAllViews() {
		mLabel.setVisibility(View.INVISIBLE);
		if (mProgress.getVisibility() == View.VISIBLE) {
			mProgress.setVisibility(View.INVISIBLE);
		}
	}

	/** Shows again what hideAllViews hid. */
	public void showInvisibleViews() {
		if (mLabel.getVisibility() == View.INVISIBLE) {
			mLabel.setVisibility(View.VISIBLE);
		}
		if (mProgress.getVisibility() == View.INVISIBLE) {
			mProgress.setVisibility(View.VISIBLE);
		}
	}
}
