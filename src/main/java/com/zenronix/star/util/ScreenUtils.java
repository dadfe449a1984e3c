package com.zenronix.star.util;

import android.content.Context;

/**
 * Screen measures.
 */
public class ScreenUtils {

	/**
	 * Height of the status bar in pixels; 0 when the system does not tell it.
	 */
	public static int getStatusHeight(Context context) {
		int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
	}
}
