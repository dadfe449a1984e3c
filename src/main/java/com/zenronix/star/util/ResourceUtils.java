package com.zenronix.star.util;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies files out to the device's storage: files bundled in the app's assets, other files and
 * what a content address (e.g. a picked file) holds.
 */
public class ResourceUtils {

	/**
	 * Copies the asset assetName to the file at path, replacing it. Returns whether it was copied.
	 */
	public static boolean copyToSdcard(Context context, String assetName, String path) {
		try {
			File target = new File(path);
			File parent = target.getParentFile();
			if (parent != null && !parent.exists()) {
				parent.mkdirs();
			}
			return copy(context.getAssets().open(assetName), target, null);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Copies the file from to the file to, replacing it. Returns whether it was copied; when a
	 * task is given, the copy stops with false once the task is cancelled.
	 */
	public static boolean copy(File from, File to, AsyncTask<?, ?, ?> task) {
		try {
			return copy(new FileInputStream(from), to, task);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Copies what the content address holds to the file to, replacing it. Returns whether it was
	 * copied.
	 */
	public static boolean copy(Context context, Uri uri, File to) {
		try {
			return copy(context.getContentResolver().openInputStream(uri), to, null);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Writes everything from in (nothing when it is null) to the file to and closes both. Returns
	 * whether it was all written.
	 */
	private static boolean copy(InputStream in, File to, AsyncTask<?, ?, ?> task) {
		if (in == null) {
			return false;
		}
		OutputStream out = null;
		try {
			out = new FileOutputStream(to);
			byte[] buffer = new byte[8192];
			int read;
			while ((read = in.read(buffer)) != -1) {
				if (task != null && task.isCancelled()) {
					return false;
				}
				out.write(buffer, 0, read);
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			close(in);
			close(out);
		}
	}

	private static void close(java.io.Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				// nothing more to do
			}
		}
	}
}
