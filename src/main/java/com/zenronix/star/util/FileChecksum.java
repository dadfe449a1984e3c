package com.zenronix.star.util;

import android.app.Activity;
import android.net.Uri;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;

/**
 * File helpers of the recorder: the MD5 checksum of a file, deleting a file, and copying a picked
 * file into the app's folder in the background.
 */
public class FileChecksum {

	/**
	 * The MD5 checksum of the file in lower-case hex; "" when the file cannot be read.
	 */
	public static String computeChecksum(File file) {
		if (file == null || !file.isFile()) {
			return "";
		}
		InputStream in = null;
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			in = new FileInputStream(file);
			byte[] buffer = new byte[8192];
			int read;
			while ((read = in.read(buffer)) != -1) {
				digest.update(buffer, 0, read);
			}
			return toHex(digest.digest());
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		} finally {
			close(in);
		}
	}

	static String toHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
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

	private static void close(java.io.Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (Exception ignored) {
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
			InputStream in = null;
			OutputStream out = null;
			try {
				in = activity.getContentResolver().openInputStream(uri);
				if (in == null) {
					return null;
				}
				out = new FileOutputStream(path);
				byte[] buffer = new byte[8192];
				int read;
				while ((read = in.read(buffer)) != -1) {
					out.write(buffer, 0, read);
				}
				return path;
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			} finally {
				close(in);
				close(out);
			}
		}

		@Override
		protected void onPostExecute(String result) {
			if (callback != null && !activity.isFinishing()) {
				callback.onResult(result);
			}
		}
	}
}
