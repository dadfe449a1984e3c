package com.zenronix.star.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts of the older screens.
 */
public class ToastUtil {

	public static void show(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
