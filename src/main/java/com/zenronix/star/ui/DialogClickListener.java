package com.zenronix.star.ui;

import android.view.View;

import com.zenronix.star.R;

/**
 * The items of MainTopRightDialog: each puts its action in the result's "which" extra (1 report,
 * 2 favourite, 4 the owner's option; a tap on the menu's frame gives 5, as a tap outside does)
 * and closes the dialog.
 */
final class DialogClickListener implements View.OnClickListener {

	private final MainTopRightDialog dialog;

	DialogClickListener(MainTopRightDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		int which;
		switch (v.getId()) {
		case R.id.first_options:
			which = 1;
			break;
		case R.id.second_options:
			which = 2;
			break;
		case R.id.set_hide_pastseries:
			which = 4;
			break;
		default:
			which = 5;
			break;
		}
		dialog.resultIntent.putExtra("which", which);
		dialog.finish();
	}
}
