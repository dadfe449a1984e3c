package com.zenronix.star.util;

import android.app.Activity;
import android.net.Uri;
import android.os.AsyncTask;

import java.io.File;

/**
 * File helpers of the recorder: the MD5 checksum of a file, deleting a file, and copying a picked
 * file into the app's folder in the background.
 */
public class FileChecksum {

	/**
	 * The MD5 checksum of the file in lower-case hex; "" when the file cannot be read.
	 */
	public static String computeChecksum(File file) {
		String checksum = FileUtil.getFileMD5(file);
		return checksum == null ? "" : checksum;
	}

	/** Deletes the file at the path, if there is one. */
	public static void deleteFile(String path) {
		if (path != null) {
			File file = new File(path);
			if (file.isFile()) {
				file.delete();
			}
		}
	}

	/**
	 * Copies what a picker returned (a content address) to a file in the background; the file's
	 * path, or null when the copy failed, goes to the callback on the UI thread.
	 */
	public static class ActivityResultTask extends AsyncTask<Void, Void, String> {

		private final Activity activity;
		private final Uri uri;
		private final String path;
		private final ImagePickerUtils.Callback callback;

		public ActivityResultTask(Activity activity, Uri uri, String path, ImagePickerUtils.Callback callback) {
			this.activity = activity;
			this.uri = uri;
			this.path = path;
			this.callback = callback;
		}

		public void start(Void... params) {
			executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
		}

		@Override
		protected String doInBackground(Void... params) {
			if (uri == null || path == null) {
				return null;
			}
			return ResourceUtils.copy(activity, uri, new File(path)) ? path : null;
		}

		@Override
		protected void onPostExecute(String result) {
			if (callback != null && !activity.isFinishing()) {
				callback.onResult(result);
			}
		}
	}
}
