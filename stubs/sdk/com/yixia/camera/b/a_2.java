/*
 * Stand-in for an obfuscated device-info class of the yixia camera SDK. a(context) is the screen
 * width, as DeviceUtils.getScreenWidth; b() tells whether MediaMetadataRetriever reports a video's
 * rotation (Android 4.2, API 17, and later).
 */
package com.yixia.camera.b;

import android.content.Context;
import android.os.Build;

import com.yixia.camera.util.DeviceUtils;

public class a_2 {

	public static int a(Context context) {
		return DeviceUtils.getScreenWidth(context);
	}

	public static boolean b() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
	}
}
