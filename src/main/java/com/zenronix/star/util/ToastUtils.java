package com.zenronix.star.util;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

/**
 * Toasts. The forms without a context use the application and may be called from any thread.
 */
public class ToastUtils {

	public static void showToastShort(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(Context context, String text) {
		showToastShort(context, text);
	}

	public static void showToast(String text) {
		show(text, Toast.LENGTH_SHORT);
	}

	public static void showToast(int resId) {
		show(UIUtils.getString(resId), Toast.LENGTH_SHORT);
	}

	public static void showLongToast(String text) {
		show(text, Toast.LENGTH_LONG);
	}

	/**
	 * For callers on a worker thread: the toast is shown on the activity's UI thread.
	 */
	public static void showToastOnUiThread(final Activity activity, final String text) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showToastShort(activity, text);
			}
		});
	}

	private static void show(final String text, final int duration) {
		UIUtils.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(UIUtils.getContext(), text, duration).show();
			}
		});
	}
}
