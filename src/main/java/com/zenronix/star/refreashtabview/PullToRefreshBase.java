package com.zenronix.star.refreashtabview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zenronix.star.R;

/**
 * A vertical container around a refreshable view (made by the subclass) with a loading layout
 * above it (the header) and one below it (the footer), each used as the mode says. The container
 * scrolls by a negative amount to show the header and a positive one to show the footer; while
 * refreshing, the layout of the current end shows its progress.
 */
public abstract class PullToRefreshBase extends LinearLayout {

	protected View refreshableView;
	/** While false, scrolling does not change which loading layout is visible. */
	protected boolean layoutVisibilityChangesEnabled = true;

	private PullToRefreshDefinitions.Mode mMode;
	private PullToRefreshDefinitions.Mode mCurrentMode;
	private PullToRefreshDefinitions.State mState = PullToRefreshDefinitions.State.RESET;
	private boolean mShowViewWhileRefreshing = true;
	private boolean mScrollingWhileRefreshingEnabled;
	private boolean mOverScrollEnabled = true;
	private float mOverScrollScale = 0.5f;
	private int mScrollDuration = 200;

	private FrameLayout mRefreshableViewWrapper;
	private LoadingLayout mHeaderLayout;
	private LoadingLayout mFooterLayout;
	private View mEmptyView;
	private ValueAnimator mScrollAnimator;

	public PullToRefreshBase(Context context) {
		this(context, (AttributeSet) null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs, null);
	}

	public PullToRefreshBase(Context context, PullToRefreshDefinitions.Mode mode) {
		super(context);
		init(context, null, mode);
	}

	/**
	 * ROTATE is the only animation style, so the style chooses nothing yet.
	 */
	public PullToRefreshBase(Context context, PullToRefreshDefinitions.Mode mode,
			PullToRefreshDefinitions.AnimationStyle style) {
		super(context);
		init(context, null, mode);
	}

	private void init(Context context, AttributeSet attrs, PullToRefreshDefinitions.Mode mode) {
		setOrientation(LinearLayout.VERTICAL);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToRefresh);
		if (mode == null) {
			int value = a.getInt(R.styleable.PullToRefresh_ptrMode, 1);
			PullToRefreshDefinitions.Mode[] modes = PullToRefreshDefinitions.Mode.values();
			mode = value >= 0 && value < modes.length ? modes[value] : PullToRefreshDefinitions.Mode.PULL_FROM_START;
		}
		mMode = mode;
		mCurrentMode = mode.showHeaderLoadingLayout() || !mode.showFooterLoadingLayout()
				? PullToRefreshDefinitions.Mode.PULL_FROM_START
				: PullToRefreshDefinitions.Mode.PULL_FROM_END;

		refreshableView = createRefreshableView(context, attrs);
		if (a.hasValue(R.styleable.PullToRefresh_ptrRefreshableViewBackground)) {
			refreshableView.setBackgroundColor(a.getColor(R.styleable.PullToRefresh_ptrRefreshableViewBackground, 0));
		}
		mRefreshableViewWrapper = new FrameLayout(context);
		mRefreshableViewWrapper.addView(refreshableView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

		mHeaderLayout = createLoadingLayout(context, PullToRefreshDefinitions.Mode.PULL_FROM_START, a);
		mFooterLayout = createLoadingLayout(context, PullToRefreshDefinitions.Mode.PULL_FROM_END, a);
		addView(mHeaderLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		addView(mRefreshableViewWrapper, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));
		addView(mFooterLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		mShowViewWhileRefreshing = a.getBoolean(R.styleable.PullToRefresh_ptrShowViewWhileRefreshing, true);
		mOverScrollEnabled = a.getBoolean(R.styleable.PullToRefresh_ptrOverScroll, true);
		mOverScrollScale = a.getFloat(R.styleable.PullToRefresh_ptrOverScrollScale, 0.5f);
		mScrollDuration = a.getInt(R.styleable.PullToRefresh_ptrScrollDuration, 200);
		readStyleAttributes(a);
		a.recycle();
		updateLoadingLayoutVisibility();
	}

	/**
	 * The loading layouts sit outside the visible area: the header's height above the top and the
	 * footer's height below the bottom, so only scrolling shows them.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		setPadding(0, -getHeaderSize(), 0, -getFooterSize());
	}

	public abstract PullToRefreshDefinitions.Orientation getPullToRefreshScrollDirection();

	protected abstract View createRefreshableView(Context context, AttributeSet attrs);

	/** Told each time the container's scroll changes. */
	protected void notifyScrollListener() {
	}

	/** Reads the subclass's own PullToRefresh attributes; the base has read its own already. */
	protected void readStyleAttributes(TypedArray attrs) {
		mScrollingWhileRefreshingEnabled = attrs.getBoolean(
				R.styleable.PullToRefresh_ptrScrollingWhileRefreshingEnabled, false);
	}

	protected LoadingLayout createLoadingLayout(Context context, PullToRefreshDefinitions.Mode mode,
			TypedArray attrs) {
		return new LoadingLayout(context, mode, attrs);
	}

	/** The loading layouts of the ends that the mode uses. */
	protected LoadingLayoutProxy createLoadingLayouts(boolean getHeaderLayout, boolean getFooterLayout) {
		LoadingLayoutProxy proxy = new LoadingLayoutProxy();
		if (getHeaderLayout && mMode.showHeaderLoadingLayout()) {
			proxy.addLayout(mHeaderLayout);
		}
		if (getFooterLayout && mMode.showFooterLoadingLayout()) {
			proxy.addLayout(mFooterLayout);
		}
		return proxy;
	}

	/**
	 * Shows the current end's layout refreshing; doScroll also scrolls it into view.
	 */
	protected void setRefreshingInternal(boolean doScroll) {
		mState = PullToRefreshDefinitions.State.REFRESHING;
		boolean atEnd = mCurrentMode == PullToRefreshDefinitions.Mode.PULL_FROM_END;
		if (atEnd) {
			mFooterLayout.refreshing();
		} else {
			mHeaderLayout.refreshing();
		}
		if (doScroll) {
			smoothScrollTo(mShowViewWhileRefreshing ? (atEnd ? getFooterSize() : -getHeaderSize()) : 0);
		}
	}

	/** Ends a refresh: both layouts back to idle, scrolled back to the start. */
	protected void resetInternal() {
		mState = PullToRefreshDefinitions.State.RESET;
		layoutVisibilityChangesEnabled = true;
		mHeaderLayout.reset();
		mFooterLayout.reset();
		smoothScrollToStart();
	}

	/** Places the empty view over the refreshable view and hands it to the inner view. */
	public void setEmptyView(View emptyView) {
		if (mEmptyView != null) {
			mRefreshableViewWrapper.removeView(mEmptyView);
		}
		mEmptyView = emptyView;
		if (emptyView != null) {
			ViewGroup parent = (ViewGroup) emptyView.getParent();
			if (parent != null) {
				parent.removeView(emptyView);
			}
			mRefreshableViewWrapper.addView(emptyView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
		}
		if (refreshableView instanceof EmptyViewMethodAccessor) {
			((EmptyViewMethodAccessor) refreshableView).setEmptyViewInternal(emptyView);
		}
	}

	public final boolean getShowViewWhileRefreshing() {
		return mShowViewWhileRefreshing;
	}

	public final void setScrollingWhileRefreshingEnabled(boolean enabled) {
		mScrollingWhileRefreshingEnabled = enabled;
	}

	public final PullToRefreshDefinitions.Mode getMode() {
		return mMode;
	}

	/** The end that refreshes now: PULL_FROM_START (the header) or PULL_FROM_END (the footer). */
	public final PullToRefreshDefinitions.Mode getCurrentMode() {
		return mCurrentMode;
	}

	public final PullToRefreshDefinitions.State getState() {
		return mState;
	}

	protected final LoadingLayout getHeaderLayout() {
		return mHeaderLayout;
	}

	protected final LoadingLayout getFooterLayout() {
		return mFooterLayout;
	}

	protected final int getHeaderSize() {
		return mHeaderLayout.getHeight();
	}

	protected final int getFooterSize() {
		return mFooterLayout.getHeight();
	}

	/** Whether the container is scrolled so that part of the header shows. */
	protected final boolean isHeaderShown() {
		return getScrollY() < 0;
	}

	/**
	 * Scrolls the container to value (negative towards the header, positive towards the footer),
	 * at most the layout's size either way.
	 */
	protected final void setHeaderScroll(int value) {
		int scroll = Math.max(-getHeaderSize(), Math.min(getFooterSize(), value));
		if (layoutVisibilityChangesEnabled) {
			mHeaderLayout.setVisibility(scroll < 0 || mMode.showHeaderLoadingLayout() ? View.VISIBLE : View.INVISIBLE);
			mFooterLayout.setVisibility(scroll > 0 || mMode.showFooterLoadingLayout() ? View.VISIBLE : View.INVISIBLE);
		}
		scrollTo(0, scroll);
		notifyScrollListener();
	}

	protected final void smoothScrollToStart() {
		smoothScrollTo(0);
	}

	/**
	 * Whether overscroll of the refreshable view may move the container (see OverscrollHelper);
	 * while refreshing only when scrolling while refreshing is enabled.
	 */
	final boolean isOverScrollEnabled() {
		return mOverScrollEnabled && (!isRefreshing() || mScrollingWhileRefreshingEnabled);
	}

	final float getOverScrollScale() {
		return mOverScrollScale;
	}

	final boolean isRefreshing() {
		return mState != PullToRefreshDefinitions.State.RESET;
	}

	private void smoothScrollTo(int target) {
		if (mScrollAnimator != null) {
			mScrollAnimator.cancel();
		}
		mScrollAnimator = ValueAnimator.ofInt(getScrollY(), target);
		mScrollAnimator.setDuration(mScrollDuration);
		mScrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setHeaderScroll((Integer) animation.getAnimatedValue());
			}
		});
		mScrollAnimator.start();
	}

	private void updateLoadingLayoutVisibility() {
		mHeaderLayout.setVisibility(mMode.showHeaderLoadingLayout() ? View.VISIBLE : View.INVISIBLE);
		mFooterLayout.setVisibility(mMode.showFooterLoadingLayout() ? View.VISIBLE : View.INVISIBLE);
	}
}
