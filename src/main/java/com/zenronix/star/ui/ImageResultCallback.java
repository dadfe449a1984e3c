package com.zenronix.star.ui;

import android.graphics.Bitmap;

import com.zenronix.star.util.PhotoUtils;

/**
 * Shows the id photo loaded for ApplyActivity in its head image; a photo that could not be read
 * leaves the default picture.
 */
final class ImageResultCallback implements PhotoUtils.ImageLoadCallback {

	private final ApplyActivity activity;

	ImageResultCallback(ApplyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onImageLoaded(Bitmap bitmap) {
		if (bitmap == null || activity.headImage == null) {
			return;
		}
		ApplyActivity.clearHeadBackground(activity);
		activity.headImage.setImageBitmap(bitmap);
		ApplyActivity.markHeadPicked(activity);
	}
}
