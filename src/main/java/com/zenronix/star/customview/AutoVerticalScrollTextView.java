/*
 * A TextSwitcher whose makeView factory creates the single-line views it swaps between, with a
 * slide-up animation pair set in the constructor. startShowMsg copies the list and shows its first
 * entry. mShowNextTask then reposts itself on a main-thread Handler every SHOW_INTERVAL ms,
 * stepping the index round the list. stopPlay removes the pending task, and startShowMsg calls it
 * first, so two loops never run at once.
 */
package com.zenronix.star.customview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.zenronix.star.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One line of text that rolls up to the next message every few seconds, going round the list.
 */
public class AutoVerticalScrollTextView extends TextSwitcher implements ViewSwitcher.ViewFactory {
	/**
	 * Milliseconds between messages; the 500 ms animation runs within each interval.
	 */
	private static final int SHOW_INTERVAL = 3000;
	private static final int ANIMATION_DURATION = 500;

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private List<String> mMessages = new ArrayList<String>();
	private int mIndex;

	/**
	 * The index wraps with modulo, so with three messages it goes 1, 2, 0, 1. The task reposts
	 * itself, so the loop runs until stopPlay removes it.
	 */
	private Runnable mShowNextTask = new Runnable() {
		@Override
		public void run() {
			// Guards an empty list, so the modulo below never divides by zero.
			if (mMessages.isEmpty()) {
				return;
			}
			mIndex = (mIndex + 1) % mMessages.size();
			setText(mMessages.get(mIndex));
			mHandler.postDelayed(this, SHOW_INTERVAL);
		}
	};

	public AutoVerticalScrollTextView(Context context) {
		this(context, null);
	}

	public AutoVerticalScrollTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFactory(this);
		// The new text slides up from one view height below into place, while the out animation
		// moves the old text up by one height.
		Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
		in.setDuration(ANIMATION_DURATION);
		Animation out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
		out.setDuration(ANIMATION_DURATION);
		setInAnimation(in);
		setOutAnimation(out);
	}

	@Override
	public View makeView() {
		TextView textView = new TextView(getContext());
		textView.setSingleLine(true);
		textView.setGravity(Gravity.CENTER_VERTICAL);
		textView.setTextColor(getResources().getColor(R.color.widget_text_dark));
		return textView;
	}

	/**
	 * Shows the first message at once and then rolls through the list.
	 */
	public void startShowMsg(List<String> messages) {
		stopPlay();
		// Copied so later changes to the caller's list do not affect the loop.
		mMessages = new ArrayList<String>(messages);
		mIndex = 0;
		if (mMessages.isEmpty()) {
			return;
		}
		// setCurrentText shows the first message without animation; later messages use setText and
		// animate.
		setCurrentText(mMessages.get(0));
		// A single message is shown without starting the loop.
		if (mMessages.size() > 1) {
			mHandler.postDelayed(mShowNextTask, SHOW_INTERVAL);
		}
	}

	public void stopPlay() {
		mHandler.removeCallbacks(mShowNextTask);
	}
}
