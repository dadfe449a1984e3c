package com.zenronix.star.util;

import android.util.Log;

/**
 * Debug lines of the app under one log tag.
 */
public class LogUtils {
	private static final String TAG = "star";

	public static void debug(String msg) {
		Log.d(TAG, msg);
	}
}
