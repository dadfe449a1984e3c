/*
 * Stand-in for the easemob chat SDK's applib HXSDKHelper: the app-wide chat helper. The app makes
 * one instance of its own subclass (chatManager.StarHXSDKHelper); getInstance returns the instance
 * made last. Its notifier would vibrate and ring for new messages; the stand-in only logs them.
 */
package com.easemob.applib.controller;

import android.util.Log;

import com.easemob.chat.EMMessage;

public class HXSDKHelper {

	private static HXSDKHelper instance;

	private final Notifier notifier = new Notifier();

	protected HXSDKHelper() {
		instance = this;
	}

	public static HXSDKHelper getInstance() {
		return instance;
	}

	public Notifier getNotifier() {
		return notifier;
	}

	public static class Notifier {

		private static final String TAG = "HXNotifier";

		private int notifiedCount;

		/** Forgets the messages notified so far. */
		public synchronized void reset() {
			notifiedCount = 0;
		}

		public synchronized void viberateAndPlayTone(EMMessage message) {
			notifiedCount++;
			Log.d(TAG, "new message from " + (message == null ? null : message.getFrom())
					+ " (" + notifiedCount + " since reset)");
		}
	}
}
