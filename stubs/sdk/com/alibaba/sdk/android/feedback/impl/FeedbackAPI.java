/*
 * Stand-in for the alibaba feedback SDK's FeedbackAPI. The feedback service is not rebuilt: no
 * developer reply ever arrives, so the unread count is 0. init keeps the application context the
 * program gives at its start; openFeedbackActivity opens the stand-in's own feedback screen
 * (FeedbackActivity), where the messages the user sends are listed.
 */
package com.alibaba.sdk.android.feedback.impl;

import android.app.Application;
import android.content.Intent;

import com.alibaba.sdk.android.feedback.util.IUnreadCountCallback;

public class FeedbackAPI {

	private static Application application;

	public static void init(Application app) {
		application = app;
	}

	public static void getFeedbackUnreadCount(IUnreadCountCallback callback) {
		callback.onSuccess(0);
	}

	public static void openFeedbackActivity() {
		application.startActivity(new Intent(application, FeedbackActivity.class)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}
}
