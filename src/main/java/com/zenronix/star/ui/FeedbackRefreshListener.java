package com.zenronix.star.ui;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * Pulling FeedbackActivity's list syncs the conversation; the sync listener ends the refresh.
 */
final class FeedbackRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

	private final FeedbackActivity activity;

	FeedbackRefreshListener(FeedbackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.conversation.a(new FeedbackSyncListener(activity));
	}
}
