/*
 * Checks the device's active network. The checks read ConnectivityManager's active network through
 * getActiveNetworkInfo, and no network gives false. isNetWorkAvaliableWithMsg also shows a short
 * toast, and isWifi answers the same as isWifiAvailable.
 */
package com.zenronix.star.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state checks.
 */
public class NetworkUtils {

	private static final String NETWORK_BREAK_MSG = "网络异常，请稍后再试!";

	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		// No active network gives false, as does one that is present but not connected.
		return info != null && info.isConnected();
	}

	/**
	 * Same as isNetworkAvailable, but shows a toast when there is no network.
	 */
	public static boolean isNetWorkAvaliableWithMsg(Context context) {
		boolean available = isNetworkAvailable(context);
		if (!available) {
			ToastUtils.showToastShort(context, NETWORK_BREAK_MSG);
		}
		return available;
	}

	/**
	 * True when the connected network is Wi-Fi.
	 */
	public static boolean isWifiAvailable(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		// Wi-Fi is judged only by the active network's type, so a connected mobile network gives
		// false.
		return info != null && info.isConnected()
				&& info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	public static boolean isWifi(Context context) {
		return isWifiAvailable(context);
	}

	private static NetworkInfo getActiveNetworkInfo(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing connectivity service is treated like no network.
		return cm == null ? null : cm.getActiveNetworkInfo();
	}
}
