package com.zenronix.star.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

/**
 * Photo steps of the older screens. A picture taken or picked into a path is cropped (ImageUtil's
 * crop, which answers the activity with result 107); loadImage then reads the path for showing.
 */
public class PhotoUtils {
	private static final int LOAD_MAX_SIZE = 800;

	/** Told the picture read by loadImage, or null when it could not be read. */
	public interface ImageLoadCallback {
		void onImageLoaded(Bitmap bitmap);
	}

	/** The picture picked in the album (data of result 105) is copied to path and cropped. */
	public static void handlePickedImage(Activity activity, String path, Intent data) {
		ImageUtil.cropPhotoAfterPick(activity, path, data, false);
	}

	/** The photo the camera wrote to path (result 106) is cropped with the system crop. */
	public static void handleCapturedImage(Activity activity, String path) {
		ImageUtil.cropPhoto(activity, path, false);
	}

	/** As handleCapturedImage, for older systems: the app's own crop. */
	public static void handleCapturedImageLegacy(Activity activity, String path) {
		ImageUtil.cropPhotoSelf(activity, path, false);
	}

	/**
	 * Reads the picture at path in the background, reduced as ImageUtil.decodeSampled does for
	 * LOAD_MAX_SIZE, and gives it to the callback on the main thread.
	 */
	public static void loadImage(Activity activity, final String path, final ImageLoadCallback callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = path == null ? null : ImageUtil.decodeSampled(path, LOAD_MAX_SIZE);
				UIUtils.post(new Runnable() {
					@Override
					public void run() {
						callback.onImageLoaded(bitmap);
					}
				});
			}
		}).start();
	}

	/** Opens the album for a picture (result 105, the picture as the intent data). */
	public static void pickPhoto(Activity activity, String path) {
		ImageUtil.selectPicture(activity, path);
	}

	/**
	 * As pickPhoto, for older systems: the system crop writes the picture to path (result 105);
	 * square asks for a 1:1 crop.
	 */
	public static void pickPhotoLegacy(Activity activity, String path, boolean square) {
		ImageUtil.selectPictureAndCrop(activity, path, square);
	}

	/** As handlePickedImage: the picked picture is copied to path and cropped (result 107). */
	public static void processSelectedPhoto(Activity activity, String path, Intent data) {
		handlePickedImage(activity, path, data);
	}

	/** As handleCapturedImage: the photo at path is cropped with the system crop (result 107). */
	public static void processCameraPhoto(Activity activity, String path) {
		handleCapturedImage(activity, path);
	}

	/** As handleCapturedImageLegacy: the photo at path is cropped by the app (result 107). */
	public static void processCameraPhotoCompat(Activity activity, String path) {
		handleCapturedImageLegacy(activity, path);
	}

	/**
	 * Carries a photo step on: a picture picked in the album (105) is copied to path and cropped,
	 * which comes back as 107; at 107 the callback gets path, or null when there is no picture.
	 */
	public static void processResult(Activity activity, String path, int requestCode, Intent data,
			ImagePickerUtils.Callback callback) {
		if (requestCode == ImageUtil.REQUEST_PICK) {
			handlePickedImage(activity, path, data);
		} else if (requestCode == ImageUtil.REQUEST_CROP && callback != null) {
			callback.onResult(path != null && new java.io.File(path).isFile() ? path : null);
		}
	}
}
