package com.zenronix.star.util;

import android.content.Context;

import java.io.File;

/**
 * Folders for temporary files, in the app's external cache (or its internal cache when there is
 * no external storage).
 */
public class TempFileUtils {

	/** The folder of that name, made when missing. */
	public static File getTempFile(Context context, String name) {
		File root = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
		File dir = new File(root, name);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}
}
