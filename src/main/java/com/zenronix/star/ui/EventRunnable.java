package com.zenronix.star.ui;

import com.ixvodex.star.results.FriendActData;
import com.zenronix.star.dao.TrendsDao;
import com.zenronix.star.util.ActionDispatcher;

/**
 * Shows a friend activity item that came in as a chat command message on TrendsActivity, on the
 * UI thread: at the top of the list (when the screen lists unread items) and stored. Vip notices
 * are not listed.
 */
public class EventRunnable implements Runnable {

	private final TrendsActivity activity;
	private final FriendActData trend;

	public EventRunnable(TrendsActivity activity, FriendActData trend) {
		this.activity = activity;
		this.trend = trend;
	}

	@Override
	public void run() {
		if (trend.isVip() || trend.getMsgType() == null) {
			return;
		}
		if (activity.unreadTrends != null) {
			activity.displayedTrends.add(0, trend);
			activity.adapter.notifyDataSetChanged();
		}
		ActionDispatcher.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				TrendsDao.add(trend);
			}
		});
	}
}
