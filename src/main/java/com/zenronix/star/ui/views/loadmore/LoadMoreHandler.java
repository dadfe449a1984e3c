package com.zenronix.star.ui.views.loadmore;

/**
 * Called when the list reaches its end and more items may follow.
 */
public interface LoadMoreHandler {

	public void onLoadMore(LoadMoreContainer loadMoreContainer);
}
