/*
 * Appends the channels delivered in a Pair's second element to the activity's channel list and
 * redraws the list view. Results that arrive after the screen began finishing, or that are not a
 * Pair carrying a List, are dropped.
 */
package com.zenronix.star.ui;

import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.ixvodex.star.results.ChannelData;
import com.ixvodex.star.results.Pair;
import com.zenronix.star.R;
import com.zenronix.star.task.ProfileUpdateListener;

import java.util.List;

/**
 * The channels of the tribe (op 59) have arrived: they are added to the channel list.
 */
class ChannelListCallback implements ProfileUpdateListener {

	private final ChannelListActivity activity;

	ChannelListCallback(ChannelListActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onProfileUpdated(int taskType, Object result) {
		if (activity.isFinishing() || !(result instanceof Pair)) {
			return;
		}
		Object second = ((Pair<?, ?>) result).second;
		// A null channel list on the activity means nothing is shown to append to, so the result
		// is ignored rather than creating a list here.
		if (!(second instanceof List) || activity.channels == null) {
			return;
		}
		activity.channels.addAll((List<ChannelData>) second);
		ListView listView = (ListView) activity.findViewById(R.id.mListView);
		// A ListView with header or footer views hands back a HeaderViewListAdapter, so the inner
		// adapter is unwrapped before it is notified.
		ListAdapter adapter = listView.getAdapter();
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		if (adapter instanceof BaseAdapter) {
			((BaseAdapter) adapter).notifyDataSetChanged();
		}
	}
}
