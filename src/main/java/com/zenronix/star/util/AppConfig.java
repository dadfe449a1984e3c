package com.zenronix.star.util;

/**
 * Settings of the older screens that live while the app runs.
 */
public class AppConfig {

	/** Set once the user has cleared the friend activity list. */
	public static boolean trendsCleared = false;
}
