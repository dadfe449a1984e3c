package com.zenronix.star.ui;

import com.zenronix.star.util.AppSettings;

/**
 * End of ApplyActivity's id photo upload: once stored, the sign-up is sent with the photo's key;
 * a failed upload closes the progress dialog and says so.
 */
final class UploadCallback2 implements AppSettings.UploadListener {

	private final ApplyActivity activity;

	UploadCallback2(ApplyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onUploaded(String key) {
		activity.submitApplication(key);
	}

	@Override
	public void onUploadFailed() {
		activity.dismissProgressDialog();
		activity.showToast("照片上传失败，请重试");
	}
}
