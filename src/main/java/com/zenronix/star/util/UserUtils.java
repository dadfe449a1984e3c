/*
 * Stores two int settings, publish state and record mode, under keys made of the class's full name
 * plus a suffix, and passes the current user and the unread-trends flag on to
 * PreferenceCacheHelper.
 */
package com.zenronix.star.util;

import android.content.Context;

import com.ixvodex.star.results.UserData;

/**
 * User state of the older recording and publishing screens, kept in the default preferences.
 */
public class UserUtils {

	private static final String PRE = "com.zenronix.star.util.UserUtils";

	public static UserData getCurrentUser(Context context) {
		return PreferenceCacheHelper.getUser(context);
	}

	public static void setPublishState(Context context, int state) {
		// commit writes at once, so a read right after this call sees the new value.
		PreferenceCacheHelper.getShare(context).edit().putInt(PRE + "publishState", state).commit();
	}

	public static int getPublishState(Context context) {
		// 0 when no state has been saved yet.
		return PreferenceCacheHelper.getShare(context).getInt(PRE + "publishState", 0);
	}

	/**
	 * Mode 1 records in landscape.
	 */
	public static void setRecordMode(Context context, int mode) {
		PreferenceCacheHelper.getShare(context).edit().putInt(PRE + "recordMode", mode).commit();
	}

	public static int getRecordMode(Context context) {
		// 0 when no mode has been saved yet.
		return PreferenceCacheHelper.getShare(context).getInt(PRE + "recordMode", 0);
	}

	public static void setHasNewTrends(boolean hasNewTrends) {
		PreferenceCacheHelper.setIsHasUnreadTrends(hasNewTrends);
	}
}
