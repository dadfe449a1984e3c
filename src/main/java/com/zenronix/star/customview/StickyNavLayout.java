package com.zenronix.star.customview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The sticky layout of the talk page: com.zenronix.star.widget.StickyNavLayout that also tells
 * when the tab bar sticks at the top and how far the top view is scrolled.
 */
public class StickyNavLayout extends com.zenronix.star.widget.StickyNavLayout {

	public interface onStickStateChangeListener {
		void isStick(boolean isStick);

		void scrollPercent(float percent);
	}

	private onStickStateChangeListener mOnStickStateChangeListener;
	private boolean mStick;

	public StickyNavLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnStickStateChangeListener(onStickStateChangeListener listener) {
		mOnStickStateChangeListener = listener;
	}

	/**
	 * Measures again after the top view changed its content.
	 */
	public void updateTopViews() {
		requestLayout();
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		int range = getScrollRange();
		boolean stick = range > 0 && t >= range;
		if (mOnStickStateChangeListener != null) {
			mOnStickStateChangeListener.scrollPercent(range == 0 ? 0 : t / (float) range);
			if (stick != mStick) {
				mOnStickStateChangeListener.isStick(stick);
			}
		}
		mStick = stick;
	}
}
