package com.zenronix.star.ui;

import com.ixvodex.star.results.TribeData;
import com.zenronix.star.task.TribeCallback;

/**
 * The tribe's information has arrived: the channel list screen shows its notes and channels.
 */
class TribeLoadCallback implements TribeCallback {

	private final ChannelListActivity activity;

	TribeLoadCallback(ChannelListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTribeLoaded(TribeData tribe) {
		if (activity.isFinishing()) {
			return;
		}
		activity.tribe = tribe;
		activity.dataLoaded = true;
		activity.showTribeData();
	}
}
