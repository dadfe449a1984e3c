package com.zenronix.star.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.provider.MediaStore;

/**
 * Picking a photo or video from the gallery and cropping a picture file, for the older recording
 * screens. The picked item comes back in the activity's onActivityResult under the request codes
 * below; path is the file the caller will copy it to.
 */
public class ImagePickerUtils {

	/** Request code of a photo picked from the gallery. */
	private static final int REQUEST_PICK_PHOTO = 105;
	/** Request code of a video picked from the gallery. */
	private static final int REQUEST_PICK_VIDEO = 108;

	/**
	 * Result of crop: the cropped file's path, or null when cropping failed.
	 */
	public interface Callback {
		void onResult(String path);
	}

	public static void pickPhoto(Activity activity, String path) {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		activity.startActivityForResult(intent, REQUEST_PICK_PHOTO);
	}

	public static void pickVideo(Activity activity, String path) {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
		intent.setType("video/*");
		activity.startActivityForResult(intent, REQUEST_PICK_VIDEO);
	}

	/**
	 * Crops the picture at path in place and saves it as JPEG at the given quality (0-100). A null
	 * region keeps the largest centred square.
	 */
	public static void crop(Activity activity, String path, int quality, Rect region, Callback callback) {
		String result = null;
		Bitmap source = BitmapFactory.decodeFile(path);
		if (source != null) {
			Rect r = region;
			if (r == null) {
				int side = Math.min(source.getWidth(), source.getHeight());
				int left = (source.getWidth() - side) / 2;
				int top = (source.getHeight() - side) / 2;
				r = new Rect(left, top, left + side, top + side);
			}
			Bitmap cropped = Bitmap.createBitmap(source, r.left, r.top, r.width(), r.height());
			if (VideoScreenShotsUtil.saveBitmap(path, cropped, quality)) {
				result = path;
			}
		}
		if (callback != null) {
			callback.onResult(result);
		}
	}
}
