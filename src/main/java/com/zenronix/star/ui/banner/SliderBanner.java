/*
 * Advances the ViewPager one page every 3000 ms by posting mPlayRunnable to this view, which
 * reposts itself through schedule. Turning runs only while mPlaying is set and mPaused is clear.
 * beginPlay and stopPlay, and pause and resume, flip those flags, while attaching, detaching and
 * touches cancel or repost the runnable. Each page change lights the indicator dot that the
 * adapter maps that page to.
 */
package com.zenronix.star.ui.banner;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Banner of pages that turn by themselves. Its children in the layout are a ViewPager (one is
 * added when there is none) and, optionally, a view implementing PagerIndicator for the dots.
 * While a finger is down the pages do not turn.
 */
public class SliderBanner extends RelativeLayout {
	private static final int PLAY_INTERVAL = 3000;

	private ViewPager mViewPager;
	private PagerIndicator mPagerIndicator;
	private BannerAdapter mBannerAdapter;
	private boolean mPlaying;
	private boolean mPaused;

	private Runnable mPlayRunnable = new Runnable() {
		@Override
		public void run() {
			if (mBannerAdapter != null && mBannerAdapter.getCount() > 1) {
				mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
			}
			schedule();
		}
	};

	public SliderBanner(Context context) {
		super(context);
	}

	public SliderBanner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		findParts();
	}

	private void findParts() {
		// Runs from onFinishInflate and again from setAdapter. The early return keeps the page
		// listener from being added twice.
		if (mViewPager != null) {
			return;
		}
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Only the first ViewPager child and the first PagerIndicator child are taken.
			if (child instanceof ViewPager && mViewPager == null) {
				mViewPager = (ViewPager) child;
			} else if (child instanceof PagerIndicator && mPagerIndicator == null) {
				mPagerIndicator = (PagerIndicator) child;
			}
		}
		if (mViewPager == null) {
			mViewPager = new ViewPager(getContext());
			// Index 0 puts the created pager beneath the other children, such as the dots.
			addView(mViewPager, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
		mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				if (mPagerIndicator != null && mBannerAdapter != null) {
					mPagerIndicator.setSelected(mBannerAdapter.getPositionForIndicator(position));
				}
			}
		});
	}

	public void setAdapter(BannerAdapter adapter) {
		findParts();
		mBannerAdapter = adapter;
		mViewPager.setAdapter(adapter);
	}

	public void setDotNum(int num) {
		if (mPagerIndicator != null) {
			mPagerIndicator.setNum(num);
			if (mBannerAdapter != null) {
				// Lights the dot for the page already showing, since onPageSelected fires only on
				// a later change.
				mPagerIndicator.setSelected(mBannerAdapter.getPositionForIndicator(mViewPager.getCurrentItem()));
			}
		}
	}

	public void beginPlay() {
		mPlaying = true;
		mPaused = false;
		schedule();
	}

	public void stopPlay() {
		mPlaying = false;
		removeCallbacks(mPlayRunnable);
	}

	public void pause() {
		mPaused = true;
		removeCallbacks(mPlayRunnable);
	}

	public void resume() {
		mPaused = false;
		schedule();
	}

	private void schedule() {
		// Removing first keeps at most one post pending, so repeated calls do not make the pages
		// turn faster.
		removeCallbacks(mPlayRunnable);
		if (mPlaying && !mPaused) {
			postDelayed(mPlayRunnable, PLAY_INTERVAL);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// A finger down cancels the pending turn. Lifting it starts a full 3000 ms wait
				// again.
				removeCallbacks(mPlayRunnable);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				schedule();
				break;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		schedule();
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(mPlayRunnable);
		super.onDetachedFromWindow();
	}
}
