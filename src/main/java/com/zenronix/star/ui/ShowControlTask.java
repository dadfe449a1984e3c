package com.zenronix.star.ui;

/**
 * While a piece is being recorded, every 100 ms: the current bar and the seconds text grow with
 * the recorded time, and recording stops at the longest length (60 s).
 */
class ShowControlTask implements Runnable {

	private static final long INTERVAL = 100;
	/** The longest recording, in ms; the record button refuses to start another piece at it. */
	static final int MAX_DURATION = 60000;

	private final ShareActVideoActivity activity;

	ShowControlTask(ShareActVideoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.isFinishing() || activity.mRecorder == null || !activity.mRecorder.isRecording()) {
			return;
		}
		int total = ShareActVideoActivity.mTotalDuration + activity.mRecorder.getDuration();
		activity.mProgressBar.setCurrentSecondaryProgress(Math.min(total, MAX_DURATION));
		activity.mDurationTextView.setText(total / 100 / 10 + "");
		if (total >= MAX_DURATION) {
			activity.mRecorder.stopRecord();
		} else {
			activity.mHandler.postDelayed(this, INTERVAL);
		}
	}
}
