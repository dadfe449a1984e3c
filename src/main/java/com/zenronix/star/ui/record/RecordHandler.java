package com.zenronix.star.ui.record;

import android.os.Handler;
import android.os.Message;

/**
 * The recorder's timer. Message 0 redraws the progress while recording goes on; message 1 comes
 * when the longest recording is reached and stops recording, going on to the next step.
 */
class RecordHandler extends Handler {

	private static final long PROGRESS_INTERVAL = 30;

	private final MediaRecorderActivity activity;

	RecordHandler(MediaRecorderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.isFinishing() || activity.progressView == null) {
			return;
		}
		switch (msg.what) {
		case 0:
			if (activity.recording) {
				activity.progressView.invalidate();
				sendEmptyMessageDelayed(0, PROGRESS_INTERVAL);
			}
			break;
		case 1:
			if (activity.controllerPressed) {
				activity.resetRecordingState();
				activity.controllerPressed = false;
				activity.nextButton.performClick();
			}
			break;
		default:
			break;
		}
	}
}
