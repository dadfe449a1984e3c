package com.zenronix.star.ui;

import android.view.View;

/**
 * The back button of SelectThemeActivity: closes the screen (its finish resets the theme list and
 * returns RESULT_OK).
 */
final class ThemeBackListener implements View.OnClickListener {

	private final SelectThemeActivity activity;

	ThemeBackListener(SelectThemeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
