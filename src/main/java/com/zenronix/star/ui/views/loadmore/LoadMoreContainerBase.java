package com.zenronix.star.ui.views.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;

/**
 * Holds a list (the first AbsListView inside it) and watches its scrolling. When the last item
 * shows and the last result said there is more, it calls the LoadMoreHandler once, right away
 * with auto load more, otherwise when the footer is clicked. loadMoreFinish or loadMoreError
 * ends that load; after an error the footer click tries again.
 */
public abstract class LoadMoreContainerBase extends LinearLayout implements LoadMoreContainer {

	private AbsListView mAbsListView;
	private AbsListView.OnScrollListener mOnScrollListener;
	private LoadMoreHandler mLoadMoreHandler;

	private boolean mAutoLoadMore = true;
	private boolean mLoading;
	private boolean mHasMore;
	private boolean mError;
	private boolean mAtEnd;
	private int mLoadCount = -1;

	private LoadMoreFooter mFooterView;

	public LoadMoreContainerBase(Context context) {
		super(context);
	}

	public LoadMoreContainerBase(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Adds the footer to the end of the list.
	 */
	protected abstract void addFooterView(AbsListView list, View footer);

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		findList();
	}

	private AbsListView findList() {
		if (mAbsListView == null) {
			mAbsListView = findList(this);
			if (mAbsListView != null) {
				mAbsListView.setOnScrollListener(mScrollListener);
			}
		}
		return mAbsListView;
	}

	private static AbsListView findList(ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof AbsListView) {
				return (AbsListView) child;
			}
			if (child instanceof ViewGroup) {
				AbsListView list = findList((ViewGroup) child);
				if (list != null) {
					return list;
				}
			}
		}
		return null;
	}

	private final AbsListView.OnScrollListener mScrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (mOnScrollListener != null) {
				mOnScrollListener.onScrollStateChanged(view, scrollState);
			}
			if (scrollState == SCROLL_STATE_IDLE && mAtEnd && mAutoLoadMore && !mError) {
				tryLoadMore();
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			if (mOnScrollListener != null) {
				mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
			}
			mAtEnd = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount - 1;
			// While the item count stays the same (e.g. a load that brought nothing), only a
			// scroll by the user loads again.
			if (mAtEnd && mAutoLoadMore && !mError && totalItemCount != mLoadCount) {
				mLoadCount = totalItemCount;
				tryLoadMore();
			}
		}
	};

	private final View.OnClickListener mFooterClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			tryLoadMore();
		}
	};

	private void tryLoadMore() {
		if (mLoading || !mHasMore || mLoadMoreHandler == null) {
			return;
		}
		mLoading = true;
		mError = false;
		showFooter(true, "加载中...");
		mLoadMoreHandler.onLoadMore(this);
	}

	@Override
	public void setAutoLoadMore(boolean autoLoadMore) {
		mAutoLoadMore = autoLoadMore;
	}

	@Override
	public void setLoadMoreHandler(LoadMoreHandler handler) {
		mLoadMoreHandler = handler;
	}

	/**
	 * Scroll events of the list are passed on to this listener.
	 */
	@Override
	public void setOnScrollListener(AbsListView.OnScrollListener listener) {
		mOnScrollListener = listener;
	}

	/**
	 * Adds a footer that shows loading, "load more", the end of the list and errors.
	 */
	@Override
	public void useDefaultFooter() {
		if (mFooterView != null || findList() == null) {
			return;
		}
		mFooterView = new LoadMoreFooter(getContext(), mFooterClick);
		addFooterView(mAbsListView, mFooterView);
	}

	public View getFootView() {
		return mFooterView;
	}

	/**
	 * Shows the footer as loading, for a load the screen starts itself.
	 */
	public void showLoading() {
		mLoading = true;
		mError = false;
		showFooter(true, "加载中...");
	}

	/**
	 * @param emptyResult the load brought nothing
	 * @param hasMore more items can be loaded
	 */
	@Override
	public void loadMoreFinish(boolean emptyResult, boolean hasMore) {
		mLoading = false;
		mError = false;
		mHasMore = hasMore;
		if (emptyResult) {
			showFooter(false, "暂无数据");
		} else if (!hasMore) {
			showFooter(false, "没有更多了");
		} else if (mAutoLoadMore) {
			hideFooter();
		} else {
			showFooter(false, "点击加载更多");
		}
	}

	@Override
	public void loadMoreError(int errorCode, String errorMessage) {
		mLoading = false;
		mError = true;
		showFooter(false, errorMessage != null ? errorMessage : "加载失败，点击重试");
	}

	private void showFooter(boolean loading, String text) {
		if (mFooterView != null) {
			mFooterView.show(loading, text);
		}
	}

	private void hideFooter() {
		if (mFooterView != null) {
			mFooterView.hide();
		}
	}
}
