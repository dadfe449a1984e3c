package com.zenronix.star.cache;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Page cache on disk: each saved object is written with Java serialization to its own file in the
 * app's cache directory, named after what, key, max and page. Reading gives the object back, or
 * null when nothing was saved under those values (or it cannot be read).
 */
public class DiskCacheUtil {

	private final File mDir;

	public DiskCacheUtil(Context context) {
		mDir = new File(context.getCacheDir(), "page_cache");
	}

	public synchronized void savePageData(String what, String key, int max, int page, Object obj) {
		if (!(obj instanceof Serializable)) {
			return;
		}
		if (!mDir.exists() && !mDir.mkdirs()) {
			return;
		}
		File file = fileOf(what, key, max, page);
		ObjectOutputStream out = null;
		FileOutputStream fileOut = null;
		try {
			fileOut = new FileOutputStream(file);
			out = new ObjectOutputStream(fileOut);
			out.writeObject(obj);
		} catch (Exception e) {
			file.delete();
		} finally {
			closeQuietly(out);
			closeQuietly(fileOut);
		}
	}

	public synchronized Object getPageCache(String what, String key, int max, int page) {
		File file = fileOf(what, key, max, page);
		if (!file.exists()) {
			return null;
		}
		ObjectInputStream in = null;
		FileInputStream fileIn = null;
		try {
			fileIn = new FileInputStream(file);
			in = new ObjectInputStream(fileIn);
			return in.readObject();
		} catch (Exception e) {
			return null;
		} finally {
			closeQuietly(in);
			closeQuietly(fileIn);
		}
	}

	/**
	 * Each read and write opens and closes its own file, so nothing stays open to be released.
	 */
	public void close() {
	}

	private File fileOf(String what, String key, int max, int page) {
		return new File(mDir, what + "_" + key + "_" + max + "_" + page);
	}

	private static void closeQuietly(java.io.Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (Exception e) {
				// nothing more to do
			}
		}
	}
}
