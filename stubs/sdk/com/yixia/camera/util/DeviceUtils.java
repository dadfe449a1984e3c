/*
 * Stand-in for the yixia camera SDK's DeviceUtils: screen width and Android version checks.
 */
package com.yixia.camera.util;

import android.content.Context;
import android.os.Build;

public class DeviceUtils {

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static boolean hasGingerbread() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
	}

	public static boolean hasJellyBean() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
	}
}
