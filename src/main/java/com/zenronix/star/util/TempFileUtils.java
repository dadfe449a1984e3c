package com.zenronix.star.util;

import android.content.Context;

import java.io.File;

/**
 * Folders for temporary files, in the app's cache folder (see DiskLruCache.getDiskCacheDir).
 */
public class TempFileUtils {

	/** The folder of that name, made when missing. */
	public static File getTempFile(Context context, String name) {
		File dir = DiskLruCache.getDiskCacheDir(context, name);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}
}
