package com.zenronix.star.ui;

/**
 * While the pieces play back, the progress bar follows the played time every 50 ms.
 */
class PlaybackTask implements Runnable {

	private static final long INTERVAL = 50;

	private final ShareActVideoActivity activity;

	PlaybackTask(ShareActVideoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.isFinishing() || activity.mEncoder == null) {
			return;
		}
		activity.mProgressBar.setCurrentProgress(activity.mPlayedLength + activity.mEncoder.getCurrentPosition());
		activity.mHandler.postDelayed(this, INTERVAL);
	}
}
