package com.zenronix.star.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

/**
 * Helpers of the older screens for their background tasks.
 */
public class TaskUtils {

	/**
	 * True when no task is running: the task is null or has finished.
	 */
	public static boolean isIdle(AsyncTask<?, ?, ?> task) {
		return task == null || task.getStatus() == AsyncTask.Status.FINISHED;
	}

	public static boolean isEmpty(String str) {
		return StrUtil.isEmpty(str);
	}

	/**
	 * The app's version name, or null when it cannot be read.
	 */
	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
