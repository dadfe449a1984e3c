package com.zenronix.star.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * A long press on the record icon starts a voice recording; lifting the finger stops it.
 */
class ShareAudioLongClickListener implements View.OnLongClickListener, View.OnTouchListener {

	private final ShareActAudioActivity activity;

	ShareAudioLongClickListener(ShareActAudioActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onLongClick(View v) {
		if (!activity.recorderStarted && !activity.isPlaying) {
			activity.startRecording();
		}
		v.setOnTouchListener(this);
		return true;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int action = event.getActionMasked();
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && activity.recorderStarted) {
			activity.stopRecording();
		}
		return false;
	}
}
