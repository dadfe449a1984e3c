package com.zenronix.star.util;

import android.content.Context;

/**
 * Converts sizes in dp to pixels for the screen's density.
 */
public class DpUtils {

	public static int dip2px(Context context, float dp) {
		return ViewUtil.dip2px(context, dp);
	}
}
