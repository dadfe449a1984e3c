package com.zenronix.star.util;

import android.content.Context;

/**
 * Short toasts of the older screens.
 */
public class ToastUtil {

	public static void show(Context context, String text) {
		ToastUtils.showToastShort(context, text);
	}
}
