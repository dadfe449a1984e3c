/*
 * Passes every scroll change to the listener set through setScrollViewListener, after the base
 * class has handled it. The call carries this view as the source along with the new and old
 * offsets.
 */
package com.zenronix.star.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import com.zenronix.star.listener.HorizontalScrollViewListener;

/**
 * HorizontalScrollView that reports each scroll to a HorizontalScrollViewListener.
 */
public class HorizontalObservableScrollView extends HorizontalScrollView {
	private HorizontalScrollViewListener mScrollViewListener;

	public HorizontalObservableScrollView(Context context) {
		super(context);
	}

	public HorizontalObservableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollViewListener(HorizontalScrollViewListener listener) {
		mScrollViewListener = listener;
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldX, int oldY) {
		super.onScrollChanged(x, y, oldX, oldY);
		// A null listener, the default, turns reporting off and leaves a plain
		// HorizontalScrollView.
		if (mScrollViewListener != null) {
			mScrollViewListener.onScrollChanged(this, x, y, oldX, oldY);
		}
	}
}
