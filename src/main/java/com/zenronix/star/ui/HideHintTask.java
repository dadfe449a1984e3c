/*
 * Hides the letter hint with INVISIBLE rather than GONE, so its space in the layout is kept.
 */
package com.zenronix.star.ui;

import android.view.View;

/**
 * Hides FriendsListInfoActivity's letter hint.
 */
final class HideHintTask implements Runnable {

	private final FriendsListInfoActivity activity;

	HideHintTask(FriendsListInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.letterHint.setVisibility(View.INVISIBLE);
	}
}
