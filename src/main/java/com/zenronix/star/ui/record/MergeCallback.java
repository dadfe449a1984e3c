package com.zenronix.star.ui.record;

import com.zenronix.star.task.ApiCallback;

/**
 * The held recording and the new one have been joined: the joined video opens in the player, or a
 * toast tells that joining failed.
 */
class MergeCallback implements ApiCallback {

	private final MediaRecorderActivity activity;

	MergeCallback(MediaRecorderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void callbackNotice(int taskType, Object result) {
		activity.dismissProgressDialog();
		if (activity.isFinishing()) {
			return;
		}
		if (result instanceof String) {
			TranscodeCallback.openPlayer(activity, (String) result);
		} else {
			activity.showToast("视频合成失败");
		}
	}
}
