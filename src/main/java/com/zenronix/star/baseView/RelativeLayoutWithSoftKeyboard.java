/*
 * Closes the soft keyboard on a finger-up inside this layout once the registered EditText has been
 * tapped. The field's replacement touch listener sets the shown flag. onInterceptTouchEvent hides
 * the keyboard and clears the flag, skipping finger-ups close to an ignored view. The event always
 * goes on to the normal interception, so children still receive it.
 */
package com.zenronix.star.baseView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import java.util.ArrayList;

/**
 * 控制软键盘蹬的隐藏,
 */
public class RelativeLayoutWithSoftKeyboard extends RelativeLayout {
	private ArrayList<View> mIgnoreViews;// 忽略这些控件进行键盘的弹起与消失。
	private InputMethodManager mImm;
	private EditText mCurInputView;
	private boolean mSoftKeyboardIsShow;

	public RelativeLayoutWithSoftKeyboard(Context context) {
		super(context);
		mImm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	public RelativeLayoutWithSoftKeyboard(Context context, AttributeSet attrs) {
		super(context, attrs);

		mImm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	public void setCurInputView(EditText inputView,
			final View.OnTouchListener callBack) {
		mCurInputView = inputView;

		mCurInputView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					mSoftKeyboardIsShow = true;
				}
				return callBack == null ? false : callBack.onTouch(v, event);
			}
		});
	}

	public void setIgnoredView(ArrayList<View> views) {
		mIgnoreViews = views;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Interception runs before the child sees the event, so a finger-up on the input field
		// itself can hide the keyboard before its listener sets the flag again, unless that field
		// is also in the ignored list.
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			if (mIgnoreViews != null) {
				for (View view : mIgnoreViews) {
					int[] location = new int[2];
					view.getLocationOnScreen(location);
					if (ev.getRawX() > location[0] - 20
							&& ev.getRawX() < location[0] + view.getWidth() + 20
							&& ev.getRawY() > location[1] - 20
							&& ev.getRawY() < location[1] + view.getHeight() + 20) {
						return super.onInterceptTouchEvent(ev);
					}
				}
			}

			if (mCurInputView != null && mSoftKeyboardIsShow) {
				mImm.hideSoftInputFromWindow(mCurInputView.getWindowToken(), 0);
				mSoftKeyboardIsShow = false;
			}
		}
		return super.onInterceptTouchEvent(ev);
	}

}
