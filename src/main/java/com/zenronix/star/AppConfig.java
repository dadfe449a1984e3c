package com.zenronix.star;

/**
 * Build switches of the older screens.
 */
public class AppConfig {

	/** Debug builds show more messages; the same switch as StarSettings.DEBUG. */
	public static boolean debug = StarSettings.DEBUG;
}
