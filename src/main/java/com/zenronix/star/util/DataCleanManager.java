package com.zenronix.star.util;

import android.content.Context;

import java.io.File;

/**
 * Clears the app's cached files.
 */
public class DataCleanManager {

	/**
	 * Deletes everything under the app's internal cache folder (/data/data/<package>/cache); the
	 * folder itself stays.
	 */
	public static void cleanInternalCache(Context context) {
		deleteChildren(context.getCacheDir());
	}

	private static void deleteChildren(File dir) {
		if (dir == null || !dir.isDirectory()) {
			return;
		}
		File[] children = dir.listFiles();
		if (children == null) {
			return;
		}
		for (File child : children) {
			if (child.isDirectory()) {
				deleteChildren(child);
			}
			child.delete();
		}
	}
}
