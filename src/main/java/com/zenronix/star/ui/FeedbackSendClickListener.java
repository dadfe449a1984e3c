package com.zenronix.star.ui;

import android.view.View;

import com.umeng.fb.f.k;

/**
 * FeedbackActivity's send button: adds the typed text to the conversation as a user reply in the
 * "sending" state, clears the input and starts a sync that sends it.
 */
final class FeedbackSendClickListener implements View.OnClickListener {

	private final FeedbackActivity activity;

	FeedbackSendClickListener(FeedbackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String content = activity.contentInput.getText().toString().trim();
		if (content.length() == 0) {
			return;
		}
		k reply = new k();
		reply.a = content;
		reply.c = "user_reply";
		reply.f = System.currentTimeMillis();
		reply.g = "sending";
		activity.conversation.a().add(reply);
		activity.contentInput.setText("");
		activity.handler.sendEmptyMessage(0);
		activity.conversation.a(new FeedbackSyncListener(activity));
	}
}
