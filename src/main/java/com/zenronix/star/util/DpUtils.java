package com.zenronix.star.util;

import android.content.Context;

/**
 * Converts sizes in dp to pixels for the screen's density.
 */
public class DpUtils {

	public static int dip2px(Context context, float dp) {
		float density = context.getResources().getDisplayMetrics().density;
		return (int) (dp * density + 0.5f);
	}
}
