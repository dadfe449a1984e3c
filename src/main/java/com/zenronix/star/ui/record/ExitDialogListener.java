package com.zenronix.star.ui.record;

import android.content.DialogInterface;

import com.zenronix.star.util.UserUtils;

/**
 * "放弃" in the recorder's exit dialog: the recording is dropped and the recorder closes.
 */
class ExitDialogListener implements DialogInterface.OnClickListener {

	private final MediaRecorderActivity activity;

	ExitDialogListener(MediaRecorderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		UserUtils.setRecordMode(activity, 0);
		activity.finish();
	}
}
