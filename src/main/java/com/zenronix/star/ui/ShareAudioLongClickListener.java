package com.zenronix.star.ui;

import android.view.View;

/**
 * A long press on the record icon starts a voice recording.
 */
class ShareAudioLongClickListener implements View.OnLongClickListener {

	private final ShareActAudioActivity activity;

	ShareAudioLongClickListener(ShareActAudioActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onLongClick(View v) {
		if (!activity.recorderStarted && !activity.isPlaying) {
			activity.startRecording();
		}
		return true;
	}
}
