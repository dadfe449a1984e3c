package com.zenronix.star.base;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.zenronix.star.baseActivity.BaseActivity;

/**
 * Base of the activities built on TitleBaseActivity and of the payment screens.
 */
public abstract class MintsBaseActivity extends BaseActivity {

	/**
	 * Closes the soft keyboard of the view that has the focus, if any.
	 */
	protected void hideKeyboardForCurrentFocus() {
		View focus = getCurrentFocus();
		if (focus != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}
}
