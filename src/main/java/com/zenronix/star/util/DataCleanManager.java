package com.zenronix.star.util;

import android.content.Context;

/**
 * Clears the app's cached files.
 */
public class DataCleanManager {

	/**
	 * Deletes everything under the app's internal cache folder (/data/data/<package>/cache); the
	 * folder itself stays.
	 */
	public static void cleanInternalCache(Context context) {
		FileUtils.delete(context.getCacheDir(), false, null, true);
	}
}
