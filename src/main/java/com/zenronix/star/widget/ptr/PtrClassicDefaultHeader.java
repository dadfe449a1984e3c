/*
 * Acts as both the header view and a PtrUIHandler for PtrFrameLayout. The frame calls the UI
 * callbacks as a pull moves through its stages, and each callback sets the spinner's visibility
 * and the title text. The title starts as the pull prompt. It switches to the release prompt while
 * the pull has passed the refresh offset, then to the refreshing text with the spinner shown, and
 * finally to the completion text until the next reset.
 */
package com.zenronix.star.widget.ptr;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Header of PtrClassicFrameLayout: a spinner while refreshing and a line of text telling the
 * stage of the pull.
 */
public class PtrClassicDefaultHeader extends LinearLayout implements PtrUIHandler {

	private ProgressBar mProgressBar;
	private TextView mTitle;

	public PtrClassicDefaultHeader(Context context) {
		super(context);
		float density = getResources().getDisplayMetrics().density;
		// Sizes are rounded from dp to pixels. Example: 15dp at density 2 is 30.5, which becomes
		// 30 pixels.
		int padding = (int) (15 * density + 0.5f);
		int size = (int) (20 * density + 0.5f);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		setPadding(0, padding, 0, padding);

		mProgressBar = new ProgressBar(context);
		LayoutParams progressParams = new LayoutParams(size, size);
		progressParams.rightMargin = (int) (8 * density + 0.5f);
		addView(mProgressBar, progressParams);

		mTitle = new TextView(context);
		mTitle.setTextSize(14);
		mTitle.setTextColor(Color.GRAY);
		addView(mTitle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		// The header starts in the pull state, with the spinner gone, before any callback arrives.
		showPull();
	}

	private void showPull() {
		mProgressBar.setVisibility(View.GONE);
		// Called on creation, on reset and on prepare, so each new pull starts from the same text.
		mTitle.setText("下拉刷新");
	}

	@Override
	public void onUIReset(PtrFrameLayout frame) {
		showPull();
	}

	@Override
	public void onUIRefreshPrepare(PtrFrameLayout frame) {
		showPull();
	}

	@Override
	public void onUIRefreshBegin(PtrFrameLayout frame) {
		mProgressBar.setVisibility(View.VISIBLE);
		mTitle.setText("正在刷新...");
	}

	@Override
	public void onUIRefreshComplete(PtrFrameLayout frame) {
		mProgressBar.setVisibility(View.GONE);
		// The completion text stays until onUIReset, which comes once the frame is back at 0.
		mTitle.setText("刷新完成");
	}

	@Override
	public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
		// Position changes during loading or completion are ignored, so they never overwrite the
		// refreshing or completion text.
		if (status != PtrFrameLayout.PTR_STATUS_PREPARE) {
			return;
		}
		// This uses the same threshold that PtrFrameLayout.onRelease checks. Example: with an
		// offset of 150, a pull to 160 shows the release prompt, and pulling back to 140 restores
		// the pull prompt.
		if (ptrIndicator.getCurrentPosY() >= ptrIndicator.getOffsetToRefresh()) {
			mTitle.setText("释放立即刷新");
		} else {
			mTitle.setText("下拉刷新");
		}
	}
}
