package com.zenronix.star.chat;

import android.app.Activity;

import com.easemob.applib.controller.HXSDKHelper;
import com.zenronix.star.chatManager.StarHXSDKHelper;

/**
 * Where the older screens register while they are in the foreground for chat events; the
 * registration goes to the app's chat helper, StarHXSDKHelper.
 */
public class ChatEventHub {

	private static final ChatEventHub instance = new ChatEventHub();

	private ChatEventHub() {
	}

	public static ChatEventHub getInstance() {
		return instance;
	}

	public void pushActivity(Activity activity) {
		StarHXSDKHelper helper = (StarHXSDKHelper) HXSDKHelper.getInstance();
		if (helper != null) {
			helper.pushActivity(activity);
		}
	}

	public void popActivity(Activity activity) {
		StarHXSDKHelper helper = (StarHXSDKHelper) HXSDKHelper.getInstance();
		if (helper != null) {
			helper.popActivity(activity);
		}
	}
}
