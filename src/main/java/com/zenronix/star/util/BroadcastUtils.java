package com.zenronix.star.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

/**
 * Broadcasts that ask the screens listing uploads to refresh, and receivers that only this app's
 * broadcasts reach.
 */
public class BroadcastUtils {

	/**
	 * Registers the receiver for this app's broadcasts alone: from Android 13 the export flag is
	 * passed, and RECEIVER_NOT_EXPORTED keeps other apps' broadcasts out.
	 */
	public static void registerOwn(Context context, BroadcastReceiver receiver, IntentFilter filter) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(receiver, filter);
		}
	}

	public static final String ACTION_REFRESH = "com.zenronix.star.ACTION_REFRESH";
	public static final String EXTRA_TYPE = "type";

	/** Asks for a refresh of the lists of that type (1: the upload drafts). */
	public static void sendRefresh(Context context, int type) {
		Intent intent = new Intent(ACTION_REFRESH);
		intent.putExtra(EXTRA_TYPE, type);
		context.sendBroadcast(intent);
	}
}
