package com.zenronix.star.ui.views.loadmore;

import android.widget.AbsListView;

/**
 * A list that asks its LoadMoreHandler for more items at its end, once, until loadMoreFinish
 * or loadMoreError reports the result.
 */
public interface LoadMoreContainer {

	public void setAutoLoadMore(boolean autoLoadMore);

	public void useDefaultFooter();

	public void setLoadMoreHandler(LoadMoreHandler handler);

	public void setOnScrollListener(AbsListView.OnScrollListener listener);

	public void loadMoreFinish(boolean emptyResult, boolean hasMore);

	public void loadMoreError(int errorCode, String errorMessage);
}
