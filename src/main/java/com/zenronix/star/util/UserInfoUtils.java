package com.zenronix.star.util;

import com.zenronix.star.StarApp;

/**
 * The logged-in user as the older screens ask for it.
 */
public class UserInfoUtils {

	/**
	 * The logged-in user's id, or null when nobody is logged in.
	 */
	public static Integer getLoginUserId(StarApp app) {
		if (app == null || !app.isLogin()) {
			return null;
		}
		int userId = app.getUserId();
		return userId < 0 ? null : Integer.valueOf(userId);
	}
}
