/*
 * Stand-in for the umeng analytics SDK's MobclickAgent: analytics are not collected, so every call
 * does nothing.
 */
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public class MobclickAgent {

	public static void onEventValue(Context context, String eventId, Map<String, String> map, int value) {
	}

	public static void onEventDuration(Context context, String eventId, long duration) {
	}

	public static void onPageStart(String pageName) {
	}

	public static void onPageEnd(String pageName) {
	}

	public static void onPause(Context context) {
	}
}
