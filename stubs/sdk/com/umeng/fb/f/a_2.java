/*
 * Stand-in for an obfuscated class of the umeng feedback SDK: the feedback conversation. a()
 * returns its replies, oldest first. a(listener) syncs with the feedback service; that service is
 * not rebuilt, so a sync brings no developer replies and reports an empty list.
 */
package com.umeng.fb.f;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class a_2 {

	/** Told when a sync has finished, with the developer replies it brought. */
	public interface SyncListener {
		void onSynced(List<k> devReplies);
	}

	private final List<k> replies = new ArrayList<k>();

	public List<k> a() {
		return replies;
	}

	public void a(SyncListener listener) {
		if (listener != null) {
			listener.onSynced(Collections.<k>emptyList());
		}
	}
}
