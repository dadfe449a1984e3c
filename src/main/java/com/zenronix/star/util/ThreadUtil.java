package com.zenronix.star.util;

/**
 * Runs work on the main (UI) thread.
 */
public class ThreadUtil {

	public static void post(Runnable runnable) {
		UIUtils.post(runnable);
	}
}
