package com.zenronix.star.util;

import android.content.Context;

/**
 * dp to pixel conversion of the older screens.
 */
public class DensityUtils {

	public static int dip2px(Context context, float dip) {
		return ViewUtil.dip2px(context, dip);
	}
}
