package com.zenronix.star.util;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * File helpers of the recording and compression flows.
 */
public class FileUtils {

	public static boolean exist(String path) {
		return !StrUtil.isEmpty(path) && new File(path).exists();
	}

	public static void delete(String path) {
		if (!StrUtil.isEmpty(path)) {
			new File(path).delete();
		}
	}

	public static void deleteFile(String path) {
		delete(path);
	}

	/**
	 * Deletes the files of dir except those whose name ends with keepSuffix (e.g. ".mp4" keeps
	 * the compressed video). Sub-folders are deleted too when deleteSubDirs is set, and dir itself
	 * when deleteDir is set and nothing was kept.
	 */
	public static void delete(File dir, boolean deleteDir, String keepSuffix, boolean deleteSubDirs) {
		File[] children = dir.listFiles();
		boolean kept = false;
		if (children != null) {
			for (File child : children) {
				if (child.isDirectory()) {
					if (deleteSubDirs) {
						delete(child, true, null, true);
					} else {
						kept = true;
					}
				} else if (keepSuffix != null && child.getName().endsWith(keepSuffix)) {
					kept = true;
				} else {
					child.delete();
				}
			}
		}
		if (deleteDir && !kept) {
			dir.delete();
		}
	}

	/**
	 * The file's name without its folder, e.g. "/a/b/c.mp4" gives "c.mp4".
	 */
	public static String getFileRealName(String path) {
		if (path == null) {
			return null;
		}
		return new File(path).getName();
	}

	/**
	 * Free space on external storage in bytes.
	 */
	public static long showFileAvailable() {
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		return stat.getAvailableBytes();
	}
}
