package com.zenronix.star.ui;

import android.os.Build;

import com.zenronix.star.util.DialogRemind;
import com.zenronix.star.util.ImageUtil;

/**
 * The photo menu of ApplyActivity's id photo: the album (result 105) or the camera (result 106),
 * both with the photo going to the screen's photo path. Systems that ApplyActivity handles the old
 * way get the album with the system crop, which writes the picture to that path itself.
 */
final class PickPhotoListener implements DialogRemind.DialogPhotoListener {

	private final ApplyActivity activity;

	PickPhotoListener(ApplyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSelectPhoto() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
				|| Build.VERSION.SDK_INT == Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1
				|| Build.VERSION.SDK_INT == Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			ImageUtil.selectPicture(activity, activity.photoPath);
		} else {
			ImageUtil.selectPictureAndCrop(activity, activity.photoPath, false);
		}
	}

	@Override
	public void onTakePhoto() {
		ImageUtil.takePhoto(activity, activity.photoPath);
	}

	@Override
	public void onCancel() {
	}
}
