package com.zenronix.star.util;

import android.os.SystemClock;

/**
 * Guards against a second tap arriving right after the first one.
 */
public class Utils {

	private static final long DOUBLE_CLICK_INTERVAL = 800;

	private static long lastClickTime;

	/**
	 * True when the previous call was less than DOUBLE_CLICK_INTERVAL ms ago; every call counts
	 * as the latest click.
	 */
	public static synchronized boolean isFastDoubleClick() {
		long now = SystemClock.elapsedRealtime();
		long interval = now - lastClickTime;
		lastClickTime = now;
		return interval >= 0 && interval < DOUBLE_CLICK_INTERVAL;
	}
}
