package com.zenronix.star.util;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.zenronix.star.StarApp;

/**
 * Application-wide UI helpers that need no activity: the application context, its resources,
 * dp conversion and posting to the main thread.
 */
public class UIUtils {

	private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

	public static Context getContext() {
		return StarApp.getInstance();
	}

	public static String getString(int resId) {
		return getContext().getResources().getString(resId);
	}

	public static int dip2px(int dip) {
		return ViewUtil.dip2px(getContext(), dip);
	}

	/**
	 * Runs the task on the main thread.
	 */
	public static boolean post(Runnable runnable) {
		return sMainHandler.post(runnable);
	}

	/**
	 * Shows a short toast from any thread.
	 */
	public static void showToastSafe(final String text) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
		} else {
			post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	/**
	 * Starts the activity from the application context, so it goes into a new task.
	 */
	public static void startActivity(Intent intent) {
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		getContext().startActivity(intent);
	}
}
