package com.zenronix.star.baseView;

import android.widget.AbsListView;
import android.widget.ListAdapter;

/**
 * RefreshListView's own scroll listener: it passes every event on to the caller's listener, and
 * when a scroll comes to rest on the last row it asks for the next page (when there is more and no
 * load is running).
 */
final class InternalScrollListener implements AbsListView.OnScrollListener {

	private final RefreshListView listView;

	InternalScrollListener(RefreshListView listView) {
		this.listView = listView;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (listView.scrollListener != null) {
			listView.scrollListener.onScrollStateChanged(view, scrollState);
		}
		if (scrollState != SCROLL_STATE_IDLE || listView.isLoading || !listView.hasMore) {
			return;
		}
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null || listView.getGroupCount() <= 0) {
			return;
		}
		if (listView.getLastVisiblePosition() >= adapter.getCount() - 1) {
			RefreshListView.startQueryMore(listView);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (listView.scrollListener != null) {
			listView.scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}
}
