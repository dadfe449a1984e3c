package com.zenronix.star.log;

import android.util.Log;

/**
 * Reports an error the screen carries on after, to the Android log.
 */
public class ErrorReporter {

	private static final String TAG = "ErrorReporter";

	public static void report(Throwable e) {
		Log.e(TAG, "error", e);
	}
}
