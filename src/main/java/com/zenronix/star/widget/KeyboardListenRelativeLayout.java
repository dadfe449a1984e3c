package com.zenronix.star.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * RelativeLayout that tells when the soft keyboard opens or closes, seen as its own height
 * shrinking or growing back. The state passed is -3 when the keyboard shows and -2 when it hides.
 */
public class KeyboardListenRelativeLayout extends RelativeLayout {
	private static final int KEYBOARD_STATE_SHOW = -3;
	private static final int KEYBOARD_STATE_HIDE = -2;

	public interface IOnKeyboardStateChangedListener {
		void onKeyboardStateChanged(int state);
	}

	private IOnKeyboardStateChangedListener mListener;

	public KeyboardListenRelativeLayout(Context context) {
		super(context);
	}

	public KeyboardListenRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnKeyboardStateChangedListener(IOnKeyboardStateChangedListener listener) {
		mListener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (mListener == null || oldh == 0 || w != oldw) {
			return;
		}
		// A change of more than a quarter of the screen is taken as the keyboard.
		int threshold = getResources().getDisplayMetrics().heightPixels / 4;
		if (oldh - h > threshold) {
			mListener.onKeyboardStateChanged(KEYBOARD_STATE_SHOW);
		} else if (h - oldh > threshold) {
			mListener.onKeyboardStateChanged(KEYBOARD_STATE_HIDE);
		}
	}
}
