package com.zenronix.star.baseView;

import android.view.View;

/**
 * A tap on RefreshListView's load-more footer asks for the next page, unless a load is running or
 * there is nothing more.
 */
final class FooterClickListener implements View.OnClickListener {

	private final RefreshListView listView;

	FooterClickListener(RefreshListView listView) {
		this.listView = listView;
	}

	@Override
	public void onClick(View v) {
		if (!listView.isLoading && listView.hasMore) {
			RefreshListView.startQueryMore(listView);
		}
	}
}
