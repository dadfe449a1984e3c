/*
 * Stand-in for the alibaba feedback SDK's FeedbackAPI. The feedback service is not rebuilt: no
 * developer reply ever arrives, so the unread count is 0, and there is no feedback screen to open.
 */
package com.alibaba.sdk.android.feedback.impl;

import com.alibaba.sdk.android.feedback.util.IUnreadCountCallback;

public class FeedbackAPI {

	public static void getFeedbackUnreadCount(IUnreadCountCallback callback) {
		callback.onSuccess(0);
	}

	public static void openFeedbackActivity() {
	}
}
