package com.zenronix.star.util;

import android.content.Context;
import android.content.Intent;

/**
 * Broadcasts that ask the screens listing uploads to refresh.
 */
public class BroadcastUtils {

	public static final String ACTION_REFRESH = "com.zenronix.star.ACTION_REFRESH";
	public static final String EXTRA_TYPE = "type";

	/** Asks for a refresh of the lists of that type (1: the upload drafts). */
	public static void sendRefresh(Context context, int type) {
		Intent intent = new Intent(ACTION_REFRESH);
		intent.putExtra(EXTRA_TYPE, type);
		context.sendBroadcast(intent);
	}
}
