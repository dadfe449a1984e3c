package com.zenronix.star.ui.record;

/**
 * Photo mode: shortly after the shot the record button is released again.
 */
class ResetRunnable implements Runnable {

	private final MediaRecorderActivity activity;

	ResetRunnable(MediaRecorderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (!activity.isFinishing() && activity.progressView != null) {
			activity.resetRecordingState();
			activity.controllerPressed = false;
		}
	}
}
