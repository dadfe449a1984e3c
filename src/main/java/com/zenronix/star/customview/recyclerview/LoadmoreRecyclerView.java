/*
 * Wraps the adapter it is given in WrapAdapter, which lays positions out as headers first, then
 * the inner items, then one footer, and shifts every inner position by the header count. The flags
 * mLoading, mNoMore, mEmpty, mError and mLoadingMoreEnabled are shared by the scroll check, the
 * public state setters and the footer click. The setters change these flags and redraw the footer
 * from them. Grid and staggered layouts show headers and the footer across a whole row through
 * FullRowLookup and onViewAttachedToWindow.
 */
package com.zenronix.star.customview.recyclerview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.zenronix.star.ui.views.loadmore.LoadMoreFooter;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView with header views and a load-more footer. When a scroll stops with the footer
 * in sight, the list has items and neither no-more, an error nor a running load stands in the
 * way, it calls LoadingListener.onLoadMore once; loadMoreComplete, setNoMore, setEmpty,
 * setLoadError or setLoadingMoreEnabled(false) end that load. After an error a click on the
 * footer tries again.
 */
public class LoadmoreRecyclerView extends RecyclerView {

	public interface LoadingListener {
		void onLoadMore();
	}

	/**
	 * onCreateViewHolder checks these types before it asks the inner adapter, so the inner adapter
	 * must not use -2000 or any type handed out to a header.
	 */
	private static final int TYPE_FOOTER = -2000;
	private static final int TYPE_HEADER_FIRST = -1000;

	/**
	 * Parallel lists: the header at index i has the view type at index i and takes adapter
	 * position i.
	 */
	private final List<View> mHeaderViews = new ArrayList<View>();
	private final List<Integer> mHeaderTypes = new ArrayList<Integer>();
	/**
	 * Counts down and is never reused: the first header gets -1000 and the second -1001, and the
	 * type of a removed header is not handed out again.
	 */
	private int mNextHeaderType = TYPE_HEADER_FIRST;

	private WrapAdapter mWrapAdapter;
	private LoadingListener mLoadingListener;

	/**
	 * Load state, which updateFooter reads in this order: error, then empty, then no more or
	 * turned off.
	 */
	private boolean mLoadingMoreEnabled = true;
	private boolean mLoading;
	private boolean mNoMore;
	private boolean mEmpty;
	private boolean mError;

	/**
	 * A single footer view, reused for the one footer position.
	 */
	private final LoadMoreFooter mFooterView;

	public LoadmoreRecyclerView(Context context) {
		this(context, null);
	}

	public LoadmoreRecyclerView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LoadmoreRecyclerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mFooterView = new LoadMoreFooter(context, new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A click does nothing unless the last load failed. Clearing mError first lets
				// startLoadMore run and lets the scroll check work again.
				if (mError) {
					mError = false;
					startLoadMore();
				}
			}
		});
		mFooterView.setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		// hidden, the footer keeps one pixel: at no height it is never in sight at the list's end
		mFooterView.setMinimumHeight(1);
	}

	public void setLoadingListener(LoadingListener listener) {
		mLoadingListener = listener;
	}

	/**
	 * Turned off, it also ends a running load: an unpaged list says so once its answer is in.
	 */
	public void setLoadingMoreEnabled(boolean enabled) {
		mLoadingMoreEnabled = enabled;
		if (!enabled) {
			mLoading = false;
			updateFooter();
		}
	}

	/**
	 * The footer has one look, so the style is not used.
	 */
	public void setLoadingMoreProgressStyle(int style) {
	}

	/**
	 * Adds a header above the items.
	 *
	 * @return the header's view type, for removeHeaderView
	 */
	public int addHeaderView(View view) {
		// The post-decrement hands out the current value and readies the next lower one.
		int type = mNextHeaderType--;
		mHeaderViews.add(view);
		mHeaderTypes.add(type);
		if (mWrapAdapter != null) {
			mWrapAdapter.notifyDataSetChanged();
		}
		return type;
	}

	public void removeHeaderView(View view, int type) {
		int index = mHeaderViews.indexOf(view);
		// Both the view and the type that addHeaderView returned must match; otherwise nothing
		// changes.
		if (index < 0 || mHeaderTypes.get(index) != type) {
			return;
		}
		mHeaderViews.remove(index);
		mHeaderTypes.remove(index);
		if (mWrapAdapter != null) {
			mWrapAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Shows the footer as loading, for a load the screen starts itself.
	 */
	public void setShowLoading() {
		// With mLoading set, the scroll check cannot start a second load until a setter ends this
		// one; mNoMore is left untouched.
		mLoading = true;
		mEmpty = false;
		mError = false;
		mFooterView.show(true, "加载中...");
	}

	/**
	 * Ends a load; more items may follow until setNoMore(true) says otherwise.
	 */
	public void loadMoreComplete() {
		mLoading = false;
		mError = false;
		// This clears mNoMore as well, so when the last page arrives setNoMore(true) has to be
		// called after this method.
		mNoMore = false;
		updateFooter();
	}

	public void setNoMore(boolean noMore) {
		mLoading = false;
		// mError and mEmpty are left as they are, and in the footer they still win over no-more.
		mNoMore = noMore;
		updateFooter();
	}

	/**
	 * Shows that there is nothing in the list, until items come.
	 */
	public void setEmpty() {
		mLoading = false;
		mEmpty = true;
		updateFooter();
	}

	/**
	 * Ends a load with an error; a click on the footer tries again.
	 */
	public void setLoadError() {
		mLoading = false;
		mError = true;
		updateFooter();
	}

	private void updateFooter() {
		if (mError) {
			mFooterView.show(false, "加载失败，点击重试");
		} else if (mEmpty) {
			mFooterView.show(false, "暂无数据");
		} else if (mNoMore || !mLoadingMoreEnabled) {
			mFooterView.show(false, "没有更多了");
		} else {
			mFooterView.hide();
		}
	}

	private void startLoadMore() {
		// Nothing starts when there is no listener, a load is running, loading is turned off or
		// there are no more pages.
		if (mLoadingListener == null || mLoading || !mLoadingMoreEnabled || mNoMore) {
			return;
		}
		// Set before the callback, so a listener that ends the load inside onLoadMore itself
		// leaves mLoading false.
		mLoading = true;
		mFooterView.show(true, "加载中...");
		mLoadingListener.onLoadMore();
	}

	@Override
	public void onScrollStateChanged(int state) {
		super.onScrollStateChanged(state);
		// Only a scroll that has come to rest counts. After an error the list waits for a footer
		// click; an empty list waits for new items.
		if (state != SCROLL_STATE_IDLE || mWrapAdapter == null || mError || mEmpty) {
			return;
		}
		if (mWrapAdapter.getInnerCount() > 0
				&& getLastVisiblePosition() >= mWrapAdapter.getItemCount() - 1) {
			startLoadMore();
		}
	}

	private int getLastVisiblePosition() {
		LayoutManager manager = getLayoutManager();
		// GridLayoutManager extends LinearLayoutManager, so grids are handled here too.
		if (manager instanceof LinearLayoutManager) {
			return ((LinearLayoutManager) manager).findLastVisibleItemPosition();
		}
		if (manager instanceof StaggeredGridLayoutManager) {
			// A staggered grid reports one position per span, and the largest of them stands for
			// the list's end.
			int[] last = ((StaggeredGridLayoutManager) manager).findLastVisibleItemPositions(null);
			int max = -1;
			for (int position : last) {
				max = Math.max(max, position);
			}
			return max;
		}
		// Any other layout manager gives -1, which never reaches the footer position, so no load
		// starts.
		return -1;
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void setAdapter(Adapter adapter) {
		if (mWrapAdapter != null) {
			// Unregisters the observer from the old inner adapter, so its changes no longer reach
			// this list.
			mWrapAdapter.release();
		}
		// A null adapter leaves the list with no wrapper, headers or footer.
		mWrapAdapter = adapter == null ? null : new WrapAdapter(adapter);
		super.setAdapter(mWrapAdapter);
		// Runs from both setAdapter and setLayoutManager, so the two can be called in either
		// order.
		applySpanSizeLookup();
	}

	@Override
	public void setLayoutManager(LayoutManager layout) {
		super.setLayoutManager(layout);
		applySpanSizeLookup();
	}

	/**
	 * Headers and the footer take a whole row of a GridLayoutManager.
	 */
	private void applySpanSizeLookup() {
		if (mWrapAdapter == null || !(getLayoutManager() instanceof GridLayoutManager)) {
			return;
		}
		final GridLayoutManager manager = (GridLayoutManager) getLayoutManager();
		final GridLayoutManager.SpanSizeLookup inner = manager.getSpanSizeLookup();
		// The lookup is already wrapped; wrapping it again would shift positions by the header
		// count twice.
		if (inner instanceof FullRowLookup) {
			return;
		}
		manager.setSpanSizeLookup(new FullRowLookup(manager, inner));
	}

	private class FullRowLookup extends GridLayoutManager.SpanSizeLookup {

		private final GridLayoutManager mManager;
		private final GridLayoutManager.SpanSizeLookup mInner;

		FullRowLookup(GridLayoutManager manager, GridLayoutManager.SpanSizeLookup inner) {
			mManager = manager;
			mInner = inner;
		}

		@Override
		public int getSpanSize(int position) {
			if (mWrapAdapter == null || mWrapAdapter.isHeaderOrFooter(position)) {
				return mManager.getSpanCount();
			}
			// The inner lookup gets inner positions: with 2 headers, adapter position 5 is asked
			// as 3.
			return mInner.getSpanSize(position - mHeaderViews.size());
		}
	}

	private static class SimpleHolder extends ViewHolder {
		SimpleHolder(View itemView) {
			super(itemView);
		}
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	private class WrapAdapter extends Adapter<ViewHolder> {

		private final Adapter mAdapter;

		private final AdapterDataObserver mObserver = new AdapterDataObserver() {
			@Override
			public void onChanged() {
				// A full change can end the empty state before the whole list is redrawn.
				itemsChanged();
				notifyDataSetChanged();
			}

			@Override
			public void onItemRangeChanged(int positionStart, int itemCount) {
				// Inner positions move down by the header count: inner item 0 with 2 headers
				// becomes adapter position 2.
				notifyItemRangeChanged(positionStart + mHeaderViews.size(), itemCount);
			}

			@Override
			public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
				notifyItemRangeChanged(positionStart + mHeaderViews.size(), itemCount, payload);
			}

			@Override
			public void onItemRangeInserted(int positionStart, int itemCount) {
				// Only full changes and inserts can end the empty state; removals leave it as it
				// is.
				itemsChanged();
				notifyItemRangeInserted(positionStart + mHeaderViews.size(), itemCount);
			}

			@Override
			public void onItemRangeRemoved(int positionStart, int itemCount) {
				notifyItemRangeRemoved(positionStart + mHeaderViews.size(), itemCount);
			}

			@Override
			public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
				int headers = mHeaderViews.size();
				for (int i = 0; i < itemCount; i++) {
					// Forwarded one item at a time, each item keeping its offset within the moved
					// block.
					notifyItemMoved(fromPosition + headers + i, toPosition + headers + i);
				}
			}
		};

		WrapAdapter(Adapter adapter) {
			mAdapter = adapter;
			mAdapter.registerAdapterDataObserver(mObserver);
		}

		void release() {
			mAdapter.unregisterAdapterDataObserver(mObserver);
		}

		/**
		 * Items arrived, so the list is no longer empty.
		 */
		private void itemsChanged() {
			if (mEmpty && mAdapter.getItemCount() > 0) {
				mEmpty = false;
				// While a load runs, the footer keeps its loading look until the next setter
				// redraws it.
				if (!mLoading) {
					updateFooter();
				}
			}
		}

		int getInnerCount() {
			return mAdapter.getItemCount();
		}

		boolean isHeaderOrFooter(int position) {
			return position < mHeaderViews.size() || position >= mHeaderViews.size() + mAdapter.getItemCount();
		}

		@Override
		public int getItemCount() {
			// The extra one is the footer, which is present even when the inner adapter has no
			// items.
			return mHeaderViews.size() + mAdapter.getItemCount() + 1;
		}

		@Override
		public int getItemViewType(int position) {
			int headers = mHeaderViews.size();
			if (position < headers) {
				return mHeaderTypes.get(position);
			}
			if (position >= headers + mAdapter.getItemCount()) {
				return TYPE_FOOTER;
			}
			return mAdapter.getItemViewType(position - headers);
		}

		@Override
		public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			if (viewType == TYPE_FOOTER) {
				// The footer and each header are single views, so any parent left from an earlier
				// holder or list is removed before the view goes to a new holder.
				return new SimpleHolder(detach(mFooterView));
			}
			int index = mHeaderTypes.indexOf(viewType);
			if (index >= 0) {
				View header = detach(mHeaderViews.get(index));
				// The header's layout params are replaced, so it spans the list's width whatever
				// params it came with.
				header.setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT));
				return new SimpleHolder(header);
			}
			return mAdapter.onCreateViewHolder(parent, viewType);
		}

		private View detach(View view) {
			ViewParent parent = view.getParent();
			if (parent instanceof ViewGroup) {
				((ViewGroup) parent).removeView(view);
			}
			return view;
		}

		@Override
		public void onBindViewHolder(ViewHolder holder, int position) {
			// Header and footer holders carry fixed views and need no binding; other holders are
			// bound at their inner position.
			if (!isHeaderOrFooter(position)) {
				mAdapter.onBindViewHolder(holder, position - mHeaderViews.size());
			}
		}

		@Override
		public void onViewAttachedToWindow(ViewHolder holder) {
			ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
			// In a staggered grid only the SimpleHolder rows, which are the headers and the
			// footer, take the full width.
			if (lp instanceof StaggeredGridLayoutManager.LayoutParams && holder instanceof SimpleHolder) {
				((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
			}
		}
	}
}
