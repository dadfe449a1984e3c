package com.zenronix.star.ui;

import android.support.v4.app.ListFragment;

import com.zenronix.star.task.ApiTask;
import com.zenronix.star.tasks.OpDefine;

/**
 * The list of FriendsListInfoActivity. refresh asks the backend for the friends (op 43); the
 * activity's friendsCallback fills the list.
 */
public class FriendsFragment extends ListFragment {

	private final FriendsListInfoActivity activity;

	public FriendsFragment() {
		this(null);
	}

	FriendsFragment(FriendsListInfoActivity activity) {
		this.activity = activity;
	}

	void refresh() {
		if (activity != null) {
			new ApiTask(activity.friendsCallback, OpDefine.OP_ATTENTION_FRIENDS, null).execute();
		}
	}
}
