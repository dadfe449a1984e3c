/*
 * Refills the shown friend list from allFriends when the search box is emptied, then has the
 * adapter redraw it.
 */
package com.zenronix.star.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * When FriendsListInfoActivity's search box is emptied, all friends show again.
 */
final class SearchTextWatcher implements TextWatcher {

	private final FriendsListInfoActivity activity;

	SearchTextWatcher(FriendsListInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	@SuppressWarnings("unchecked")
	public void afterTextChanged(Editable s) {
		// Only an empty box restores the list; while friendList or adapter is unset, the change is
		// left alone.
		if (s.length() == 0 && activity.friendList != null && activity.adapter != null) {
			// Clearing first keeps each friend from showing twice.
			activity.friendList.clear();
			activity.friendList.addAll(activity.allFriends);
			activity.adapter.notifyDataSetChanged();
		}
	}
}
