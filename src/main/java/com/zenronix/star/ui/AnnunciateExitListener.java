package com.zenronix.star.ui;

import android.content.DialogInterface;

import com.zenronix.star.util.UserUtils;

/**
 * "Leave" in PublishAnnunciateActivity's leave dialog: the unsent announcement is dropped, the
 * publish state is cleared and the screen closes.
 */
final class AnnunciateExitListener implements DialogInterface.OnClickListener {

	private final PublishAnnunciateActivity activity;

	AnnunciateExitListener(PublishAnnunciateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		UserUtils.setPublishState(activity, 0);
		activity.finish();
	}
}
