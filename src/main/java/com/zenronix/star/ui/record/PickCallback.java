package com.zenronix.star.ui.record;

import com.zenronix.star.util.ImagePickerUtils;

/**
 * The imported video needs no export: once its cover has been cut, the upload record of the video
 * itself is saved and the import screen closes.
 */
class PickCallback implements ImagePickerUtils.Callback {

	private final ImportVideoNewActivity activity;

	PickCallback(ImportVideoNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(String path) {
		if (activity.isFinishing()) {
			return;
		}
		ImportVideoNewActivity.saveUploadRecord(activity, activity.videoPath);
		activity.finish();
	}
}
