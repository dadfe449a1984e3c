package com.zenronix.star;

import android.util.Log;

/**
 * The app's log: Logger writes a message under the simple class name of the object that logs it.
 */
public class AppLog {

	public static class Logger {

		public static void debug(Object source, String message) {
			Log.d(tag(source), message);
		}

		public static void info(Object source, String message) {
			Log.i(tag(source), message);
		}

		public static void warn(Object source, String message) {
			Log.w(tag(source), message);
		}

		private static String tag(Object source) {
			return source == null ? "AppLog" : source.getClass().getSimpleName();
		}
	}
}
