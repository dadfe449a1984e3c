package com.zenronix.star.ui;

import android.os.Handler;
import android.os.Message;

/**
 * Main-thread handler of FeedbackActivity: any message redraws the reply list and scrolls to the
 * newest reply.
 */
final class FeedbackHandler extends Handler {

	private final FeedbackActivity activity;

	FeedbackHandler(FeedbackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.adapter.refresh();
		activity.scrollToLast();
	}
}
