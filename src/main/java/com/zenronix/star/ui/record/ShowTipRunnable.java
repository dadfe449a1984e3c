package com.zenronix.star.ui.record;

/**
 * The recorder's tip in video mode: how long a recording must be at least.
 */
class ShowTipRunnable implements Runnable {

	private final MediaRecorderActivity activity;

	ShowTipRunnable(MediaRecorderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (!activity.isFinishing()) {
			activity.showToast("视频至少需要录制3秒");
		}
	}
}
