/*
 * Stand-in for the yixia camera SDK's Log: one-argument logging to the Android log.
 */
package com.yixia.camera.util;

public class Log {

	private static final String TAG = "VCamera";

	public static void e(String message) {
		android.util.Log.e(TAG, String.valueOf(message));
	}
}
