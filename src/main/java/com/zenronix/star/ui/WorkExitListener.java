package com.zenronix.star.ui;

import android.content.DialogInterface;

import com.zenronix.star.util.UserUtils;

/**
 * "放弃" in the publish screen's exit dialog: the work is dropped and the screen closes.
 */
class WorkExitListener implements DialogInterface.OnClickListener {

	private final PublishWorksActivity activity;

	WorkExitListener(PublishWorksActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		UserUtils.setPublishState(activity, 0);
		activity.finish();
	}
}
