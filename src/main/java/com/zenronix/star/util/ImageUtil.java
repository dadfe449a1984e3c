package com.zenronix.star.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Getting a picture for an avatar or cover: take a photo (result 106), pick one from the album
 * (result 105), crop it (result 107) and compress it. Every step works on a file path that the
 * caller keeps; the results come back to the activity's onActivityResult.
 */
public class ImageUtil {

	static final int REQUEST_PICK = 105;
	private static final int REQUEST_CAMERA = 106;
	static final int REQUEST_CROP = 107;

	/** Longest side of a cropped picture, in pixels. */
	private static final int CROP_MAX_SIZE = 1080;
	/** Longest side of a compressed picture: covers (type 3) and the others. */
	private static final int COMPRESS_COVER_SIZE = 1280;
	private static final int COMPRESS_SIZE = 720;
	private static final int JPEG_QUALITY = 85;

	/**
	 * Told the compressed file. getType 3 is a cover, which keeps a larger size.
	 */
	public interface CompressCallBack {
		int getType();

		void callBack(String imageFile);
	}

	/**
	 * Opens the camera; the photo is written to path and the activity gets result 106.
	 */
	public static void takePhoto(Activity activity, String path) {
		File file = new File(path);
		makeParent(file);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, shareUri(activity, file));
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		activity.startActivityForResult(intent, REQUEST_CAMERA);
	}

	/**
	 * Opens the album; the activity gets result 105 with the picked picture as the intent data,
	 * which cropPhotoAfterPick takes.
	 */
	public static void selectPicture(Activity activity, String path) {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		activity.startActivityForResult(intent, REQUEST_PICK);
	}

	/**
	 * Opens the album with the system crop (older systems): the cropped picture is written to path
	 * and the activity gets result 105. square asks for a 1:1 crop.
	 */
	public static void selectPictureAndCrop(Activity activity, String path, boolean square) {
		File file = new File(path);
		makeParent(file);
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		putCropExtras(intent, Uri.fromFile(file), square);
		activity.startActivityForResult(intent, REQUEST_PICK);
	}

	/**
	 * Crops the picture at path with the system crop (older systems), writing it back to path;
	 * result 107. Where there is no system crop, cropPhotoSelf does it.
	 */
	public static void cropPhoto(Activity activity, String path, boolean square) {
		Uri uri = Uri.fromFile(new File(path));
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		putCropExtras(intent, uri, square);
		try {
			activity.startActivityForResult(intent, REQUEST_CROP);
		} catch (ActivityNotFoundException e) {
			cropPhotoSelf(activity, path, square);
		}
	}

	/**
	 * The app's own crop: the picture at path is cut to its centre square (when square is set),
	 * made at most 1080 pixels on its longest side and written back to path. The activity then gets
	 * result 107, RESULT_OK, or RESULT_CANCELED when the picture could not be read.
	 */
	public static void cropPhotoSelf(final Activity activity, final String path, final boolean square) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				sendResult(activity, cropFile(path, square));
			}
		}).start();
	}

	/**
	 * Copies the picture picked in the album (data of result 105) to path, then crops it like
	 * cropPhotoSelf; result 107.
	 */
	public static void cropPhotoAfterPick(final Activity activity, final String path, final Intent data,
			final boolean square) {
		final Uri picked = data != null ? data.getData() : null;
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean ok = picked != null && copy(activity, picked, new File(path)) && cropFile(path, square);
				sendResult(activity, ok);
			}
		}).start();
	}

	/**
	 * As above for a fragment; the result goes to its activity, which passes it on.
	 */
	public static void cropPhotoAfterPick(Fragment fragment, String path, Intent data, boolean square) {
		cropPhotoAfterPick(fragment.getActivity(), path, data, square);
	}

	/**
	 * Writes a smaller JPEG of the picture at path to a new file in the same folder and gives its
	 * path to callBack on the main thread, or null when the picture could not be read or written.
	 */
	public static void compressImage(Context context, final String path, final CompressCallBack callBack) {
		final int maxSize = callBack.getType() == 3 ? COMPRESS_COVER_SIZE : COMPRESS_SIZE;
		new Thread(new Runnable() {
			@Override
			public void run() {
				String target = null;
				if (path != null) {
					Bitmap bitmap = decode(path, maxSize);
					if (bitmap != null) {
						File file = new File(new File(path).getParentFile(),
								"img_" + System.currentTimeMillis() + ".jpg");
						if (save(bitmap, file)) {
							target = file.getAbsolutePath();
						}
						bitmap.recycle();
					}
				}
				final String imageFile = target;
				UIUtils.post(new Runnable() {
					@Override
					public void run() {
						callBack.callBack(imageFile);
					}
				});
			}
		}).start();
	}

	private static void putCropExtras(Intent intent, Uri output, boolean square) {
		intent.putExtra("crop", "true");
		if (square) {
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
		}
		intent.putExtra("scale", true);
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
	}

	/**
	 * A content uri for the camera app when the app's file provider is declared, else the file uri.
	 */
	private static Uri shareUri(Context context, File file) {
		try {
			return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
		} catch (IllegalArgumentException e) {
			return Uri.fromFile(file);
		}
	}

	/**
	 * Gives the activity result 107 through its own onActivityResult, on the main thread, unless
	 * the activity has finished meanwhile.
	 */
	private static void sendResult(final Activity activity, final boolean ok) {
		UIUtils.post(new Runnable() {
			@Override
			public void run() {
				if (activity.isFinishing()) {
					return;
				}
				try {
					Method onResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class,
							Intent.class);
					onResult.setAccessible(true);
					onResult.invoke(activity, REQUEST_CROP, ok ? Activity.RESULT_OK : Activity.RESULT_CANCELED,
							new Intent());
				} catch (InvocationTargetException e) {
					throw new RuntimeException(e.getCause());
				} catch (ReflectiveOperationException e) {
					throw new IllegalStateException(e);
				}
			}
		});
	}

	private static boolean cropFile(String path, boolean square) {
		Bitmap bitmap = decode(path, CROP_MAX_SIZE);
		if (bitmap == null) {
			return false;
		}
		Bitmap cropped = bitmap;
		if (square && bitmap.getWidth() != bitmap.getHeight()) {
			int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
			cropped = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2,
					(bitmap.getHeight() - size) / 2, size, size);
			bitmap.recycle();
		}
		boolean ok = save(cropped, new File(path));
		cropped.recycle();
		return ok;
	}

	/**
	 * The picture at path, scaled so its longest side is at most maxSize; null if unreadable.
	 */
	private static Bitmap decode(String path, int maxSize) {
		Bitmap bitmap = decodeSampled(path, maxSize);
		if (bitmap == null) {
			return null;
		}
		int longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
		if (longest > maxSize) {
			float scale = (float) maxSize / longest;
			Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
					Math.round(bitmap.getHeight() * scale), true);
			if (scaled != bitmap) {
				bitmap.recycle();
			}
			bitmap = scaled;
		}
		return bitmap;
	}

	/**
	 * The picture at path read at the largest power-of-two reduction that keeps its longest side
	 * at least maxSize (the whole picture when it is smaller); null if unreadable.
	 */
	static Bitmap decodeSampled(String path, int maxSize) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}
		int longest = Math.max(options.outWidth, options.outHeight);
		int sample = 1;
		while (longest / (sample * 2) >= maxSize) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	private static boolean save(Bitmap bitmap, File file) {
		return VideoScreenShotsUtil.saveBitmap(file.getPath(), bitmap, JPEG_QUALITY);
	}

	private static boolean copy(Context context, Uri uri, File file) {
		makeParent(file);
		return ResourceUtils.copy(context, uri, file);
	}

	private static void makeParent(File file) {
		File parent = file.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
	}
}
