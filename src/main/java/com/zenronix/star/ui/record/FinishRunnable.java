package com.zenronix.star.ui.record;

import android.widget.Toast;

/**
 * The camera cannot be used: tells the user while the recorder closes.
 */
class FinishRunnable implements Runnable {

	private final MediaRecorderActivity activity;

	FinishRunnable(MediaRecorderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Toast.makeText(activity.getApplicationContext(), "无法使用相机，请检查相机权限", Toast.LENGTH_SHORT).show();
	}
}
