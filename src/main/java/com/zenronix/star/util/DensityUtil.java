package com.zenronix.star.util;

import android.content.Context;

/**
 * Converts density-independent pixels to pixels.
 */
public class DensityUtil {

	public static int dpToPx(Context context, float dp) {
		return ViewUtil.dip2px(context, dp);
	}
}
