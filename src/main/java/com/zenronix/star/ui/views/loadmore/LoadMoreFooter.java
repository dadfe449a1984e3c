package com.zenronix.star.ui.views.loadmore;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The footer of the load-more lists (LoadMoreContainerBase, LoadmoreRecyclerView): a spinner and a
 * line of grey text. It starts hidden; its content is hidden inside this wrapper so the hidden
 * footer takes no height. A click on the shown content goes to the given listener.
 */
public class LoadMoreFooter extends FrameLayout {

	private final LinearLayout mContent;
	private final ProgressBar mProgress;
	private final TextView mText;

	public LoadMoreFooter(Context context, View.OnClickListener onClick) {
		super(context);
		float density = getResources().getDisplayMetrics().density;
		int padding = (int) (12 * density + 0.5f);
		int size = (int) (20 * density + 0.5f);

		mContent = new LinearLayout(context);
		mContent.setOrientation(LinearLayout.HORIZONTAL);
		mContent.setGravity(Gravity.CENTER);
		mContent.setPadding(0, padding, 0, padding);
		mProgress = new ProgressBar(context);
		LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(size, size);
		progressParams.rightMargin = (int) (8 * density + 0.5f);
		mContent.addView(mProgress, progressParams);
		mText = new TextView(context);
		mText.setTextSize(14);
		mText.setTextColor(Color.GRAY);
		mContent.addView(mText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		mContent.setOnClickListener(onClick);
		addView(mContent, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT));
		mContent.setVisibility(GONE);
	}

	/**
	 * Shows the text, with the spinner when loading.
	 */
	public void show(boolean loading, String text) {
		mProgress.setVisibility(loading ? VISIBLE : GONE);
		mText.setText(text);
		mContent.setVisibility(VISIBLE);
	}

	public void hide() {
		mContent.setVisibility(GONE);
	}
}
