/*
 * Stand-in for an obfuscated umeng analytics class that the app calls as com.umeng.a.f.a(context,
 * eventId, map, value): the same job as MobclickAgent.onEventValue, so it is passed on to that
 * (which collects nothing).
 */
package com.umeng.a;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.Map;

public class f {

	public static void a(Context context, String eventId, Map<String, String> map, int value) {
		MobclickAgent.onEventValue(context, eventId, map, value);
	}
}
