/*
 * Passes every scroll change to the listener set through setScrollViewListener, after the base
 * class has handled it. The call carries this view and the new and old offsets. Without a listener
 * it acts as a plain ScrollView.
 */
package com.zenronix.star.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.zenronix.star.listener.ScrollViewListener;

/**
 * ScrollView that reports each scroll to a ScrollViewListener.
 */
public class ObservableScrollView extends ScrollView {
	private ScrollViewListener mScrollViewListener;

	public ObservableScrollView(Context context) {
		super(context);
	}

	public ObservableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollViewListener(ScrollViewListener listener) {
		mScrollViewListener = listener;
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldX, int oldY) {
		super.onScrollChanged(x, y, oldX, oldY);
		if (mScrollViewListener != null) {
			mScrollViewListener.onScrollChanged(this, x, y, oldX, oldY);
		}
	}
}
