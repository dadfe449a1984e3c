package com.zenronix.star.ui;

/**
 * Every 200 ms while recording or playing: the seconds gone by go to the progress bar and the time
 * text; recording stops at the longest length.
 */
class ShareAudioProgressUpdater implements Runnable {

	private static final long INTERVAL = 200L;

	private final ShareActAudioActivity activity;

	ShareAudioProgressUpdater(ShareActAudioActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		int seconds = (int) ((System.currentTimeMillis() - activity.startTime) / 1000);
		if (activity.recorderStarted) {
			activity.elapsedSeconds = seconds;
			show(seconds);
			if (seconds >= activity.maxSeconds) {
				activity.stopRecording();
			} else {
				activity.handler.postDelayed(this, INTERVAL);
			}
		} else if (activity.isPlaying) {
			activity.pendingSeconds = seconds;
			show(seconds);
			activity.handler.postDelayed(this, INTERVAL);
		}
	}

	private void show(int seconds) {
		activity.progressBar.setProgress(seconds);
		activity.timeView.setText(seconds + "\"");
	}
}
