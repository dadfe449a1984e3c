/*
 * Turns the friends result into two separate lists and a new adapter for the fragment's list, and
 * adds the empty footer when no friends came back. A failed result changes no list and shows a
 * toast only when the server sent a description.
 */
package com.zenronix.star.ui;

import android.widget.Toast;

import com.ixvodex.star.results.Base;
import com.ixvodex.star.results.ErrCode;
import com.ixvodex.star.results.FrdData;
import com.ixvodex.star.results.Pair;
import com.zenronix.star.adapter.FriendsAdapter;
import com.zenronix.star.task.ApiCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * The friends (op 43) for FriendsListInfoActivity: they become the full list and the shown list,
 * and the "no friends" footer shows when there are none. An error shows the server's text.
 */
final class FriendsCallback implements ApiCallback {

	private final FriendsListInfoActivity activity;

	FriendsCallback(FriendsListInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void callbackNotice(int taskType, Object result) {
		// A finishing screen or a result that is not a Pair is ignored without any message.
		if (activity.isFinishing() || !(result instanceof Pair)) {
			return;
		}
		Pair<Base, List<FrdData>> data = (Pair<Base, List<FrdData>>) result;
		Base base = data.first;
		if (base == null || base.getErrCode() == null || base.getErrCode().intValue() != ErrCode.SUCCESS) {
			if (base != null && base.getDesc() != null) {
				Toast.makeText(activity, base.getDesc(), Toast.LENGTH_SHORT).show();
			}
			return;
		}
		// A missing friend list counts as an empty one, so the screen still gets an adapter and
		// the empty footer.
		List<FrdData> friends = data.second != null ? data.second : new ArrayList<FrdData>();
		// Both lists are new ArrayLists over the same items, so changes made to the shown list
		// leave the full list as it was.
		activity.allFriends = new ArrayList(friends);
		activity.friendList = new ArrayList(friends);
		activity.adapter = new FriendsAdapter(activity, activity.friendList);
		activity.friendsFragment.setListAdapter(activity.adapter);
		// The footer is added only while emptyFooter is still null, so repeated empty results add
		// it just once.
		if (friends.isEmpty() && activity.emptyFooter == null) {
			FriendsListInfoActivity.showEmptyFooter(activity);
		}
	}
}
