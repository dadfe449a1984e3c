package com.zenronix.star.refreashtabview;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A {@link PullToRefreshBase} that wraps around a {@link ListView} and adds
 * Pull-to-Refresh support. From the outside there is no difference with using a
 * vanilla ListView.
 */
public class PullToRefreshListView extends PullToRefreshBase {

	/**
	 * Listener registered through {@link #setOnHeaderScrollListener}.
	 */
	public interface OnHeaderScrollListener {

	}

	/**
	 * Wrapper for the internal ListView, which adds EmptyView support to ListView.
	 * Implements {@link EmptyViewMethodAccessor}.
	 */
	protected class InternalListView extends ListView implements EmptyViewMethodAccessor {

		/**
		 * Makes sure the footer container goes into the list only once, however often setAdapter
		 * is called. footerContainer stays null when headerFooterEnabled is false, so no footer is
		 * ever added then.
		 */
		private boolean footerAdded = false;
		public InternalListView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		@Override
		protected void dispatchDraw(Canvas canvas) {
			// An IndexOutOfBoundsException thrown while drawing is caught and printed, so that
			// frame is skipped instead of crashing.
			try {
				super.dispatchDraw(canvas);
			} catch (IndexOutOfBoundsException e) {
				e.printStackTrace();
			}
		}

		@Override
		public boolean dispatchTouchEvent(MotionEvent ev) {
			// If super throws, this stays false and the event is reported as not consumed.
			boolean dispatchTouchEvent = false;
			try {
				dispatchTouchEvent = super.dispatchTouchEvent(ev);
			} catch (IndexOutOfBoundsException e) {
				e.printStackTrace();
			}
			return dispatchTouchEvent;
		}

		@Override
		public void setAdapter(ListAdapter adapter) {
			// ListView before API 19 only accepts footer views added before setAdapter, so the
			// footer has to go in first. It is added with null data and marked not selectable.
			if (footerContainer != null && !footerAdded)
			{ 
				addFooterView(footerContainer, null, false);
				footerAdded = true;
			}

			super.setAdapter(adapter);
		}

		@Override
		public void setEmptyView(View emptyView) {
			// We need to deal with the Empty View
			PullToRefreshListView.this.setEmptyView(emptyView);
		}

		@Override
		public void setEmptyViewInternal(View emptyView) {
			super.setEmptyView(emptyView);
		}

	}

	/**
	 * overScrollBy exists only from API 9. createRefreshableView only builds this class on
	 * GINGERBREAD or later.
	 */
	@TargetApi(9)
	final class InternalListViewSDK9 extends InternalListView {

		public InternalListViewSDK9(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		@Override
		protected final boolean overScrollBy(int deltaX, int deltaY, 
				int scrollX, int scrollY, 
				int maxOverScrollX, int maxOverScrollY, 
				int scrollRangeX, int scrollRangeY, 
				boolean isTouchEvent) 
		{
			// The list's own overscroll result is returned unchanged. The deltas are also passed
			// on so the outer view can follow the overscroll.
			final boolean returnValue = super.overScrollBy(deltaX, deltaY, 
					scrollX, scrollY, 
					maxOverScrollX, maxOverScrollY, 
					scrollRangeX, scrollRangeY, 
					isTouchEvent);

			// Does all of the hard work...
			OverscrollHelper.overScrollBy(PullToRefreshListView.this, deltaX, scrollX, deltaY, scrollY, isTouchEvent);

			return returnValue;
		}
	}

	/**
	 * These loading layouts live inside the list as header and footer rows. They are separate from
	 * getHeaderLayout()/getFooterLayout(), and they are only created when headerFooterEnabled is
	 * true.
	 */
	private LoadingLayout headerLayout;
	private LoadingLayout footerLayout;

	private OnHeaderScrollListener headerScrollListener;
	private FrameLayout footerContainer;
	/**
	 * Set in readStyleAttributes. When false, every override here falls back to the base class
	 * behaviour.
	 */
	private boolean headerFooterEnabled;

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullToRefreshListView(Context context, PullToRefreshDefinitions.Mode mode) {
		super(context, mode);
	}

	public PullToRefreshListView(Context context, 
			PullToRefreshDefinitions.Mode mode, 
			PullToRefreshDefinitions.AnimationStyle style) 
	{
		super(context, mode, style);
	}

	@Override
	public final PullToRefreshDefinitions.Orientation getPullToRefreshScrollDirection()
	{
		return PullToRefreshDefinitions.Orientation.VERTICAL;
	}

	@Override
	protected final void notifyScrollListener() 
	{
		if (this.headerScrollListener != null) {
			if (isHeaderShown()) {
				getHeaderSize();
			}
			OnHeaderScrollListener listener = headerScrollListener;
			isHeaderShown();
		}
	} 

	@Override
	protected final void setRefreshingInternal(boolean doScroll) 
	{
		final ListView listView = (ListView) refreshableView;
		
		// If we have a ListView and the ListView has no items, we'll let
		// the super class handle the Refresh (display all of the Header/Footer)
		final ListAdapter adapter = listView.getAdapter();
		// With no adapter or no rows there is nothing to place an in-list indicator next to, so
		// the base class shows its own header/footer.
		if (!headerFooterEnabled || !this.getShowViewWhileRefreshing() || adapter == null || adapter.isEmpty()) {
			super.setRefreshingInternal(doScroll);
			return;
		}

		// Call Refreshing for any header/footer
		super.setRefreshingInternal(false);

		// Now call the correct Layout
		LoadingLayout originalLoadingLayout, listViewLoadingLayout, oppositeListViewLoadingLayout;
		int selection, scrollToY;
		// From getModeOrdinals: PULL_FROM_END maps to 3 and MANUAL_REFRESH_ONLY to 5, so they use
		// the footer. DISABLED (1), PULL_FROM_START (2), BOTH (4), and any unmapped mode (0,
		// default) use the header.
		switch (getModeOrdinals()[getCurrentMode().ordinal()]) {
		case 3:
		case 5:
			originalLoadingLayout = getFooterLayout();
			listViewLoadingLayout = footerLayout;
			oppositeListViewLoadingLayout = headerLayout;
			// getCount() includes header and footer rows. An empty adapter never reaches here, so
			// this is never -1.
			selection = listView.getCount() - 1;
			// Footer: scrollY 0 with footer size 120 gives -120. The header branch gives +120.
			scrollToY = getScrollY() - getFooterSize();
			break;
		default:
		case 1:
		case 2:
		case 4:
			originalLoadingLayout = getHeaderLayout();
			listViewLoadingLayout = headerLayout;
			oppositeListViewLoadingLayout = footerLayout;
			selection = 0;
			scrollToY = getScrollY() + getHeaderSize();
			break;
		}

		// Only one indicator is visible at a time: the base layout is hidden and the in-list
		// layout on the refreshing side is shown.
		originalLoadingLayout.reset();
		originalLoadingLayout.hideAllViews();
		oppositeListViewLoadingLayout.setVisibility(View.GONE);
		listViewLoadingLayout.setVisibility(View.VISIBLE);

		listViewLoadingLayout.refreshing();

		if (doScroll) {
			// Make sure the layout visibility is not changed while scrolling
			layoutVisibilityChangesEnabled = false;

			// The container is offset first, then the list jumps to the edge row holding the
			// in-list layout, then the offset is animated back.
			setHeaderScroll(scrollToY);
			listView.setSelection(selection);
			smoothScrollToStart();
		}
	}

	@Override
	protected final void resetInternal() {
		// Undoes setRefreshingInternal: the base layout is shown again and the in-list one hidden.
		if (!headerFooterEnabled) {
			super.resetInternal();
			return;
		} 

		final ListView listView = (ListView) refreshableView;

		// Call Reset for any header/footer
		LoadingLayout originalLoadingLayout, listViewLoadingLayout;

		int selection, scrollToHeight, currentListViewScrollPosition;
		boolean originalLoadingLayoutVisible;

		switch (getModeOrdinals()[getCurrentMode().ordinal()]) {
		case 3:
		case 5:
			originalLoadingLayout = getFooterLayout();
			listViewLoadingLayout = footerLayout;
			selection = listView.getCount() - 1;
			scrollToHeight = getFooterSize();
			// Counts rows between the last visible row and the last row. With count 20, a last
			// visible row of 19 or 18 counts as near the end; 17 does not.
			currentListViewScrollPosition = Math.abs(listView.getLastVisiblePosition() - selection);
			originalLoadingLayoutVisible = currentListViewScrollPosition <= 1;
			break;
		default:
		case 1:
		case 2:
		case 4:
			originalLoadingLayout = getHeaderLayout();
			listViewLoadingLayout = headerLayout;
			selection = 0;
			// Negative, so the header case shifts the container the opposite way to the footer
			// case.
			scrollToHeight = -getHeaderSize();
			// Position 0 is the header container itself, so 0 or 1 means the list is at or next to
			// the top.
			currentListViewScrollPosition = Math.abs(listView.getFirstVisiblePosition() + 0);
			originalLoadingLayoutVisible = currentListViewScrollPosition <= 1;
			break;
		}

		// If the ListView header loading layout is showing, then we need to
		// flip so that the original one is showing instead
		if (listViewLoadingLayout.getVisibility() == View.VISIBLE) {

			// Show the original loading layout again
			originalLoadingLayout.showInvisibleViews();
			// Hide the ListView's loading layout
			listViewLoadingLayout.setVisibility(View.GONE);

			// Scroll the ListView to accommodate the change in size of the
			// original layout, only if the list is near its edge
			if (originalLoadingLayoutVisible && getState() != PullToRefreshDefinitions.State.MANUAL_REFRESHING) {
				// Only done when the list is near that edge and not manually refreshing, so a list
				// scrolled away from the edge is left where it is.
				listView.setSelection(selection);
				setHeaderScroll(scrollToHeight);
			}
		}

		// Finally call Reset for any header/footer
		super.resetInternal();
	}

	@Override
	protected final LoadingLayoutProxy createLoadingLayouts(boolean getHeaderLayout, 
			boolean getFooterLayout) 
	{
		LoadingLayoutProxy proxy = super.createLoadingLayouts(getHeaderLayout, getFooterLayout);

		// The in-list layouts are added to the proxy next to the base ones, under the same mode
		// checks, so settings sent through the proxy reach both.
		if (headerFooterEnabled) {
			PullToRefreshDefinitions.Mode mode = getMode();
			if (getHeaderLayout && mode.showHeaderLoadingLayout()) { // get Header layout
				proxy.addLayout(headerLayout);
			}
			if (getFooterLayout && mode.showFooterLoadingLayout()) { // get Footer layout
				proxy.addLayout(footerLayout);
			}
		}

		return proxy;
	}

	@Override
	protected final void readStyleAttributes(TypedArray attrs) {
		super.readStyleAttributes(attrs);

		// Defaults to true when the attribute is absent.
		headerFooterEnabled = attrs.getBoolean(14, true);

		if (headerFooterEnabled) {
			// One LayoutParams instance is shared by both containers.
			final FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL);

			final FrameLayout headerContainer = new FrameLayout(getContext());
			// Created with PULL_FROM_START and PULL_FROM_END so each faces its own edge. They stay
			// GONE until a refresh shows them.
			headerLayout = createLoadingLayout(getContext(), PullToRefreshDefinitions.Mode.PULL_FROM_START, attrs);
			headerLayout.setVisibility(View.GONE);
			headerContainer.addView(headerLayout, lp);
			((ListView) refreshableView).addHeaderView(headerContainer, null, false);

			// Only built here. It is added to the list later, in InternalListView.setAdapter.
			footerContainer = new FrameLayout(getContext());
			footerLayout = createLoadingLayout(getContext(), PullToRefreshDefinitions.Mode.PULL_FROM_END, attrs);
			footerLayout.setVisibility(View.GONE);
			footerContainer.addView(footerLayout, lp);

			/**
			 * If the value for Scrolling While Refreshing hasn't been
			 * explicitly set via XML, enable Scrolling While Refreshing.
			 */
			if (!attrs.hasValue(13)) {
				setScrollingWhileRefreshingEnabled(true);
			}
		}
	}

	public void setOnHeaderScrollListener(OnHeaderScrollListener listener) {
		headerScrollListener = listener;
	}

	@Override
	protected final View createRefreshableView(Context context,
			AttributeSet attrs) {
		ListView lv;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			lv = new InternalListViewSDK9(context, attrs);
		} else {
			lv = new InternalListView(context, attrs);
		}

		// Set it to this so it can be used in ListActivity/ListFragment
		lv.setId(android.R.id.list);
		return lv;
	}
	private static int[] modeOrdinals;

	/**
	 * Built lazily on first use. Concurrent first calls may each build an array, but the contents
	 * are identical.
	 */
	private static int[] getModeOrdinals() {
		int[] modeOrdinals = PullToRefreshListView.modeOrdinals;
		if (modeOrdinals == null) {
			// Modes not listed below stay 0, which falls into the default (header) branch of the
			// switches above.
			modeOrdinals = new int[PullToRefreshDefinitions.Mode.values().length];

			modeOrdinals[PullToRefreshDefinitions.Mode.BOTH.ordinal()] = 4;
			modeOrdinals[PullToRefreshDefinitions.Mode.DISABLED.ordinal()] = 1;
			modeOrdinals[PullToRefreshDefinitions.Mode.MANUAL_REFRESH_ONLY.ordinal()] = 5;
			modeOrdinals[PullToRefreshDefinitions.Mode.PULL_FROM_END.ordinal()] = 3;
			modeOrdinals[PullToRefreshDefinitions.Mode.PULL_FROM_START.ordinal()] = 2;

			PullToRefreshListView.modeOrdinals = modeOrdinals;
		}
		return modeOrdinals;
	}



}
