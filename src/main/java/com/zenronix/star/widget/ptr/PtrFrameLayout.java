/*
 * Handles every touch in dispatchTouchEvent. It passes events to the children until a vertical
 * drag should become a pull, then cancels the children's gesture and moves the header and content
 * itself through updatePos. onRelease decides whether the release starts a refresh or scrolls
 * back. scrollToPos animates with a Scroller stepped on each animation frame, and that also goes
 * through updatePos. The status moves from INIT to PREPARE to LOADING to COMPLETE and back to
 * INIT, and every UI handler is told of each change and each position.
 */
package com.zenronix.star.widget.ptr;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Pull to refresh. A drag down while PtrHandler.checkCanDoRefresh allows it moves the content
 * (and the header above it, if there is one) down; a release past the header height (60dp
 * without a header) keeps the header shown and calls PtrHandler.onRefreshBegin, and
 * refreshComplete() moves everything back. The frame holds the content as its only child from
 * the layout, or a header and the content when the layout gives two children.
 */
public class PtrFrameLayout extends ViewGroup {

	/**
	 * Status values, passed to each PtrUIHandler in onUIPositionChange.
	 */
	public final static byte PTR_STATUS_INIT = 1;
	public final static byte PTR_STATUS_PREPARE = 2;
	public final static byte PTR_STATUS_LOADING = 3;
	public final static byte PTR_STATUS_COMPLETE = 4;

	/**
	 * Finger travel is divided by this value. Example: a 170px drag moves the content 100px.
	 */
	private static final float RESISTANCE = 1.7f;
	private static final int SCROLL_DURATION = 300;
	private static final int DEFAULT_OFFSET_TO_REFRESH_DP = 60;

	private View mHeaderView;
	private View mContent;
	private PtrHandler mPtrHandler;
	private final List<PtrUIHandler> mPtrUIHandlers = new ArrayList<PtrUIHandler>();
	private final PtrIndicator mPtrIndicator = new PtrIndicator();
	/**
	 * Leaves INIT on the first move away from 0. It becomes LOADING only in onRelease and COMPLETE
	 * only in performRefreshComplete.
	 */
	private byte mStatus = PTR_STATUS_INIT;

	private int mLoadingMinTime = 500;
	/**
	 * Uptime at which loading began, used by refreshComplete to hold the header for
	 * mLoadingMinTime.
	 */
	private long mLoadingStartTime;

	private int mTouchSlop;
	private float mDownX;
	private float mDownY;
	private float mLastY;
	/**
	 * True from ACTION_DOWN until UP or CANCEL. While it is true, performRefreshComplete leaves
	 * the position to the finger.
	 */
	private boolean mUnderTouch;
	private boolean mPulling;
	/**
	 * Ensures the children receive only one ACTION_CANCEL per pull.
	 */
	private boolean mCancelSent;

	private Scroller mScroller;
	/**
	 * The Scroller always starts at 0, so this holds the last value it reported, and each frame
	 * applies only the difference.
	 */
	private int mScrollLastY;

	private final Runnable mScrollStep = new Runnable() {
		@Override
		public void run() {
			boolean more = mScroller.computeScrollOffset();
			int currY = mScroller.getCurrY();
			// The position moves by relative steps. Example: going from 180 to 0 runs the Scroller
			// from 0 to -180, and the steps add up to -180.
			int delta = currY - mScrollLastY;
			mScrollLastY = currY;
			if (delta != 0) {
				updatePos(mPtrIndicator.getCurrentPosY() + delta);
			}
			if (more) {
				postOnAnimation(this);
			}
		}
	};

	private final Runnable mPerformRefreshComplete = new Runnable() {
		@Override
		public void run() {
			performRefreshComplete();
		}
	};

	public PtrFrameLayout(Context context) {
		this(context, null);
	}

	public PtrFrameLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mScroller = new Scroller(context);
	}

	public void setPtrHandler(PtrHandler ptrHandler) {
		mPtrHandler = ptrHandler;
	}

	/**
	 * A refresh shows its header at least this long, even when refreshComplete() comes sooner.
	 */
	public void setLoadingMinTime(int loadingMinTime) {
		mLoadingMinTime = loadingMinTime;
	}

	void setHeaderView(View header) {
		// A header set earlier is removed first, so the frame holds at most one header. Index 0
		// keeps the header ahead of the content.
		if (mHeaderView != null) {
			removeView(mHeaderView);
		}
		mHeaderView = header;
		addView(header, 0, new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	void addPtrUIHandler(PtrUIHandler ptrUIHandler) {
		// Duplicates are ignored, so each handler gets each callback once.
		if (!mPtrUIHandlers.contains(ptrUIHandler)) {
			mPtrUIHandlers.add(ptrUIHandler);
		}
	}

	/**
	 * Ends the refresh started by a pull, after the loading min time.
	 */
	public void refreshComplete() {
		// Calls made outside a refresh do nothing.
		if (mStatus != PTR_STATUS_LOADING) {
			return;
		}
		// A repeated call replaces the pending completion instead of adding a second one.
		removeCallbacks(mPerformRefreshComplete);
		// Example: with a minimum of 500ms and loading begun 200ms ago, completion is posted for
		// 300ms from now. After 600ms it runs at once.
		long delay = mLoadingMinTime - (SystemClock.uptimeMillis() - mLoadingStartTime);
		if (delay > 0) {
			postDelayed(mPerformRefreshComplete, delay);
		} else {
			performRefreshComplete();
		}
	}

	/**
	 * Hands the event to the children the plain ViewGroup way, without pull handling.
	 */
	public boolean dispatchTouchEventSupper(MotionEvent e) {
		return super.dispatchTouchEvent(e);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent e) {
		if (!isEnabled() || findContent() == null) {
			return dispatchTouchEventSupper(e);
		}
		switch (e.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = e.getX();
			mDownY = e.getY();
			mLastY = mDownY;
			mUnderTouch = true;
			mPulling = false;
			mCancelSent = false;
			// A finger landing during an animation stops it, so the header stays where it was
			// caught.
			removeCallbacks(mScrollStep);
			mScroller.forceFinished(true);
			// The down event always reaches the children, and returning true keeps the rest of the
			// gesture coming to this frame.
			dispatchTouchEventSupper(e);
			return true;

		case MotionEvent.ACTION_MOVE:
			float y = e.getY();
			float dy = y - mLastY;
			mLastY = y;
			if (!mPulling) {
				if (!shouldStartPull(e.getX(), y)) {
					return dispatchTouchEventSupper(e);
				}
				mPulling = true;
				// Zeroing the first step stops the touch-slop distance from making the content
				// jump.
				dy = 0;
			}
			if (!mCancelSent) {
				// The children see a cancel once, so they drop their own scroll or press state for
				// the rest of the pull.
				sendCancelToChildren(e);
			}
			movePos(dy / RESISTANCE);
			if (mPtrIndicator.getCurrentPosY() == 0 && dy < 0) {
				// Pushed back to the top: the rest of the gesture scrolls the content again.
				mPulling = false;
				// Clearing the flags and sending a fresh down lets the children take over cleanly,
				// with slop measured from this point.
				mCancelSent = false;
				mDownX = e.getX();
				mDownY = y;
				sendDownToChildren(e);
			}
			return true;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mUnderTouch = false;
			if (mPulling) {
				mPulling = false;
				onRelease();
				return true;
			}
			// Covers a release without a pull while the content is not at 0, for example a tap
			// that stopped an animation midway. The position is settled, and the event still
			// reaches the children.
			if (mPtrIndicator.getCurrentPosY() > 0) {
				onRelease();
			}
			return dispatchTouchEventSupper(e);

		default:
			// Other actions, such as a second finger, are swallowed during a pull.
			if (mPulling) {
				return true;
			}
			return dispatchTouchEventSupper(e);
		}
	}

	private boolean shouldStartPull(float x, float y) {
		float totalDy = y - mDownY;
		float totalDx = x - mDownX;
		// A pull needs a vertical move beyond the slop that is also larger than the horizontal
		// move.
		if (Math.abs(totalDy) <= mTouchSlop || Math.abs(totalDy) <= Math.abs(totalDx)) {
			return false;
		}
		// Once the content is already pulled, a move in either direction continues the pull, so
		// the user can push it back up.
		if (mPtrIndicator.getCurrentPosY() > 0) {
			return true;
		}
		// From the top, only a downward move that the PtrHandler allows starts a pull. Without a
		// handler, no pull starts.
		return totalDy > 0 && mPtrHandler != null
				&& mPtrHandler.checkCanDoRefresh(this, mContent, mHeaderView);
	}

	private void sendCancelToChildren(MotionEvent e) {
		mCancelSent = true;
		// A copy is sent so the original event stays unchanged, and the copy is recycled once it
		// has been dispatched.
		MotionEvent cancel = MotionEvent.obtain(e);
		cancel.setAction(MotionEvent.ACTION_CANCEL);
		dispatchTouchEventSupper(cancel);
		cancel.recycle();
	}

	private void sendDownToChildren(MotionEvent e) {
		MotionEvent down = MotionEvent.obtain(e);
		down.setAction(MotionEvent.ACTION_DOWN);
		dispatchTouchEventSupper(down);
		down.recycle();
	}

	private void onRelease() {
		int pos = mPtrIndicator.getCurrentPosY();
		int keep = mHeaderView == null ? 0 : mHeaderView.getMeasuredHeight();
		// Example: with a header 150px tall, a release at 200 scrolls to 150 and starts loading,
		// while a release at 100 scrolls to 0. During loading, a release above the header height
		// comes back to it, and one below it stays where it is.
		if (mStatus == PTR_STATUS_PREPARE && pos >= mPtrIndicator.getOffsetToRefresh()) {
			scrollToPos(keep);
			// The handler may end the refresh right away; that scroll then wins.
			mStatus = PTR_STATUS_LOADING;
			mLoadingStartTime = SystemClock.uptimeMillis();
			for (PtrUIHandler handler : mPtrUIHandlers) {
				handler.onUIRefreshBegin(this);
			}
			if (mPtrHandler != null) {
				mPtrHandler.onRefreshBegin(this);
			}
		} else if (mStatus == PTR_STATUS_LOADING) {
			if (pos > keep) {
				scrollToPos(keep);
			}
		} else {
			scrollToPos(0);
		}
	}

	private void performRefreshComplete() {
		// The check makes completion run at most once per refresh, whether it was posted or called
		// directly.
		if (mStatus != PTR_STATUS_LOADING) {
			return;
		}
		mStatus = PTR_STATUS_COMPLETE;
		for (PtrUIHandler handler : mPtrUIHandlers) {
			handler.onUIRefreshComplete(this);
		}
		// At 0 no scroll would reach updatePos's reset, so the reset is done here. Under a finger,
		// the position is left alone, and the release then scrolls back.
		if (mPtrIndicator.getCurrentPosY() == 0) {
			reset();
		} else if (!mUnderTouch) {
			scrollToPos(0);
		}
	}

	private void reset() {
		mStatus = PTR_STATUS_INIT;
		for (PtrUIHandler handler : mPtrUIHandlers) {
			handler.onUIReset(this);
		}
	}

	private void scrollToPos(int to) {
		removeCallbacks(mScrollStep);
		mScroller.forceFinished(true);
		int from = mPtrIndicator.getCurrentPosY();
		// With no distance, nothing is started, so updatePos is not called and no reset happens
		// from here.
		if (from == to) {
			return;
		}
		mScrollLastY = 0;
		mScroller.startScroll(0, 0, 0, to - from, SCROLL_DURATION);
		postOnAnimation(mScrollStep);
	}

	private void movePos(float delta) {
		updatePos(Math.round(mPtrIndicator.getCurrentPosY() + delta));
	}

	private void updatePos(int to) {
		// Positions never go above the top. A push past 0 stops at 0.
		if (to < 0) {
			to = 0;
		}
		int current = mPtrIndicator.getCurrentPosY();
		if (to == current) {
			return;
		}
		// Prepare is signalled before the first move away from 0, so handlers see PREPARE in the
		// position callback that follows.
		if (current == 0 && mStatus == PTR_STATUS_INIT) {
			mStatus = PTR_STATUS_PREPARE;
			for (PtrUIHandler handler : mPtrUIHandlers) {
				handler.onUIRefreshPrepare(this);
			}
		}
		mPtrIndicator.setCurrentPosY(to);
		if (mHeaderView != null) {
			// Both views are shifted by the change instead of being laid out again. onLayout also
			// reads the current position, so a later layout keeps them in place.
			mHeaderView.offsetTopAndBottom(to - current);
		}
		if (mContent != null) {
			mContent.offsetTopAndBottom(to - current);
		}
		invalidate();
		for (PtrUIHandler handler : mPtrUIHandlers) {
			handler.onUIPositionChange(this, mUnderTouch, mStatus, mPtrIndicator);
		}
		// Returning to 0 ends a pull that never loaded, or a completed refresh. In LOADING the
		// frame stays in that status, even at 0.
		if (to == 0 && (mStatus == PTR_STATUS_PREPARE || mStatus == PTR_STATUS_COMPLETE)) {
			reset();
		}
	}

	private View findContent() {
		// The children are scanned again when no content is known or the old content has left this
		// frame.
		if (mContent == null || mContent.getParent() != this) {
			mContent = null;
			int count = getChildCount();
			// With two children and no header yet, the first child becomes the header. Any child
			// after the content is never measured or laid out.
			if (mHeaderView == null && count == 2) {
				mHeaderView = getChildAt(0);
			}
			for (int i = 0; i < count; i++) {
				View child = getChildAt(i);
				if (child != mHeaderView) {
					mContent = child;
					break;
				}
			}
		}
		return mContent;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		findContent();
		int width = 0;
		int height = 0;
		if (mHeaderView != null) {
			measureChildWithMargins(mHeaderView, widthMeasureSpec, 0, heightMeasureSpec, 0);
		}
		if (mContent != null) {
			// The frame takes the content's size plus its margins and the padding. The header does
			// not add to it.
			measureChildWithMargins(mContent, widthMeasureSpec, 0, heightMeasureSpec, 0);
			MarginLayoutParams lp = (MarginLayoutParams) mContent.getLayoutParams();
			width = mContent.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
			height = mContent.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
		}
		width += getPaddingLeft() + getPaddingRight();
		height += getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
				resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));

		int headerHeight = mHeaderView == null ? 0 : mHeaderView.getMeasuredHeight();
		if (headerHeight > 0) {
			mPtrIndicator.setOffsetToRefresh(headerHeight);
		} else {
			float density = getResources().getDisplayMetrics().density;
			// Without a measured header, the offset is 60dp. Example: at density 3 it is 180px.
			mPtrIndicator.setOffsetToRefresh((int) (DEFAULT_OFFSET_TO_REFRESH_DP * density + 0.5f));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int offset = mPtrIndicator.getCurrentPosY();
		int left = getPaddingLeft();
		int top = getPaddingTop();
		if (mHeaderView != null) {
			MarginLayoutParams lp = (MarginLayoutParams) mHeaderView.getLayoutParams();
			int hl = left + lp.leftMargin;
			// The header sits just above the content. Example: with a height of 150, it starts at
			// -150 when the position is 0 and at 0 when the position is 150.
			int ht = top + lp.topMargin + offset - mHeaderView.getMeasuredHeight();
			mHeaderView.layout(hl, ht, hl + mHeaderView.getMeasuredWidth(), ht + mHeaderView.getMeasuredHeight());
		}
		if (mContent != null) {
			MarginLayoutParams lp = (MarginLayoutParams) mContent.getLayoutParams();
			int cl = left + lp.leftMargin;
			int ct = top + lp.topMargin + offset;
			mContent.layout(cl, ct, cl + mContent.getMeasuredWidth(), ct + mContent.getMeasuredHeight());
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Posted scroll steps and a pending completion are dropped, so they do not run after
		// detaching.
		removeCallbacks(mScrollStep);
		removeCallbacks(mPerformRefreshComplete);
		mScroller.forceFinished(true);
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		// Only MarginLayoutParams are accepted, because onMeasure and onLayout cast the children's
		// params to that type.
		return p instanceof MarginLayoutParams;
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		return new MarginLayoutParams(p);
	}

	@Override
	public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new MarginLayoutParams(getContext(), attrs);
	}
}
