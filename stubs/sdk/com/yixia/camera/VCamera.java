/*
 * Stand-in for the yixia camera SDK's VCamera: where recordings and their work files are kept
 * (a folder on external storage; the path ends with a separator).
 */
package com.yixia.camera;

import android.os.Environment;

import java.io.File;

public class VCamera {

	private static final String CACHE_FOLDER = "StarVideoCache";

	public static String getVideoCachePath() {
		return Environment.getExternalStorageDirectory().getPath() + File.separator + CACHE_FOLDER
				+ File.separator;
	}
}
