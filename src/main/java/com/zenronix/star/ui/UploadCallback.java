package com.zenronix.star.ui;

import android.content.Intent;

import com.zenronix.star.task.UploadManager;

/**
 * The recorded video of the video share screen is ready: step 2 of sharing opens with it and its
 * cover, and the recorder closes.
 */
class UploadCallback extends UploadManager {

	private final ShareActVideoActivity activity;

	UploadCallback(ShareActVideoActivity activity) {
		super(activity);
		this.activity = activity;
	}

	@Override
	protected void onFilesReady(String path) {
		if (activity.isFinishing()) {
			return;
		}
		Intent intent = new Intent(activity, ShareActStep2Activity.class);
		intent.putExtra("SHAREFROMVIDEO", path);
		String cover = ShareActVideoActivity.prepareCoverPath(activity);
		if (cover != null) {
			intent.putExtra("SHAREVOICECOVER", cover);
		}
		if (activity.mHoldId != null) {
			intent.putExtra("UploadTableID", activity.mHoldId);
		}
		activity.startActivity(intent);
		activity.finish();
	}

	@Override
	protected void onFilesFailed() {
		activity.mUploadReady = false;
		activity.showToast("视频合成失败");
	}
}
