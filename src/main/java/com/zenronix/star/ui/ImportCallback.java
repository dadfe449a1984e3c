package com.zenronix.star.ui;

import android.view.View;

/**
 * The picked video has been copied into place as the only piece: it may be uploaded, or played
 * first.
 */
class ImportCallback implements com.zenronix.star.util.VideoImportTask.ProgressListener {

	private final ShareActVideoActivity activity;

	ImportCallback(ShareActVideoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void ondone() {
		if (activity.isFinishing()) {
			return;
		}
		activity.mUploadReady = true;
		activity.mPlayButton.setVisibility(View.VISIBLE);
		activity.showToast("导入成功");
	}
}
