package com.zenronix.star.util;

import android.content.Context;

/**
 * The network check of the older screens, as NetworkUtils does it.
 */
public class NetworkUtil {

	public static boolean isNetworkAvailable(Context context) {
		return NetworkUtils.isNetworkAvailable(context);
	}
}
