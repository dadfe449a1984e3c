package com.zenronix.star.ui;

import com.umeng.fb.f.a_2;
import com.umeng.fb.f.k;

import java.util.List;

/**
 * End of a feedback sync: the user replies that were sending are now sent, the developer replies
 * that came are added, the pull-to-refresh stops and the list is redrawn.
 */
final class FeedbackSyncListener implements a_2.SyncListener {

	private final FeedbackActivity activity;

	FeedbackSyncListener(FeedbackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSynced(List<k> devReplies) {
		List<k> replies = activity.conversation.a();
		for (k reply : replies) {
			if ("sending".equals(reply.g)) {
				reply.g = "sent";
			}
		}
		if (devReplies != null) {
			replies.addAll(devReplies);
		}
		activity.refreshLayout.setRefreshing(false);
		activity.handler.sendEmptyMessage(0);
	}
}
