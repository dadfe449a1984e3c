/*
 * Stand-in for the alibaba feedback SDK's IUnreadCountCallback: the answer to
 * FeedbackAPI.getFeedbackUnreadCount.
 */
package com.alibaba.sdk.android.feedback.util;

public interface IUnreadCountCallback {

	void onSuccess(int count);

	void onError(int code, String message);
}
