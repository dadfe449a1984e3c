package com.zenronix.star.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * The disk cache's place on the device.
 */
public class DiskLruCache {

	/**
	 * The folder named uniqueName in the app's cache directory: on the external storage when it is
	 * mounted, otherwise in the internal cache. The folder itself is not created.
	 */
	public static File getDiskCacheDir(Context context, String uniqueName) {
		File cacheDir = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			cacheDir = context.getExternalCacheDir();
		}
		if (cacheDir == null) {
			cacheDir = context.getCacheDir();
		}
		return new File(cacheDir.getPath() + File.separator + uniqueName);
	}
}
