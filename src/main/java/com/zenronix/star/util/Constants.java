package com.zenronix.star.util;

/**
 * App constants and the few values shared between screens at run time.
 */
public class Constants {

	/**
	 * The app id registered with WeChat for payments. Its value is not in the sources; it has to be
	 * filled in before WeChat pay can work.
	 */
	public static final String APP_ID = "";

	/** Preference key of the search history list. */
	public static final String SCENE_LIST = "SCENE_LIST";
	/** Preference key of the art label list. */
	public static final String ARTLABELDATA_LIST = "ARTLABELDATA_LIST";

	/** Number of unread trends, shown as the badge of the messages screen. */
	public static int threadsUnreadNum = 0;
	/** Set when the trends record was cleared, so the messages screen drops its trends row. */
	public static boolean isClearTrendsRecord = false;
}
