package com.zenronix.star.ui;

import android.view.View;
import android.widget.Toast;

import com.zenronix.star.util.ImagePickerUtils;

/**
 * The cover picture of the audio share has been cropped into place: it counts as chosen and the
 * mark to drop it shows.
 */
class ShareAudioFileReadyListener implements ImagePickerUtils.Callback {

	private final ShareActAudioActivity activity;

	ShareAudioFileReadyListener(ShareActAudioActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(String path) {
		if (path == null) {
			Toast.makeText(activity, "指定图像失败", Toast.LENGTH_SHORT).show();
			return;
		}
		activity.setPhotoSelected();
		activity.cancelImage.setVisibility(View.VISIBLE);
	}
}
