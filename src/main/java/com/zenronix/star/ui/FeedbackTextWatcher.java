/*
 * Keeps the send button's enabled state in step with the input's content after each edit.
 */
package com.zenronix.star.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Enables FeedbackActivity's send button only while the input holds more than blanks.
 */
final class FeedbackTextWatcher implements TextWatcher {

	private final FeedbackActivity activity;

	FeedbackTextWatcher(FeedbackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Trimming first means input made only of spaces, such as "   ", leaves the button
		// disabled.
		activity.sendButton.setEnabled(s.toString().trim().length() > 0);
	}
}
