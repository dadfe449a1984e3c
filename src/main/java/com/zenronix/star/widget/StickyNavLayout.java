package com.zenronix.star.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.OverScroller;

import com.zenronix.star.R;

/**
 * A vertical layout of a top view, a tab bar and a content view (ids id_stickynavlayout_topview,
 * id_stickynavlayout_indicator and id_stickynavlayout_viewpager, else its first three children).
 * Dragging up scrolls the top view away until the tab bar sticks at the top; then the inner list
 * of the shown page (id id_stickynavlayout_innerscrollview) scrolls. Dragging down brings the top
 * view back once that list is at its top. The content is as tall as the layout minus the tab bar.
 */
public class StickyNavLayout extends LinearLayout {

	/**
	 * Told the scrolled share of the top view (0 shown, 1 scrolled away) on every scroll.
	 */
	public interface StickyNavLayoutMoveListener {
		void onMove(float bt);
	}

	/**
	 * Told on each finger move whether the layout and its inner list are at their top.
	 */
	public interface IMoveLisntener {
		void showy(boolean check);
	}

	private View mTop;
	private View mNav;
	private View mContent;

	/**
	 * How far the layout scrolls: the top view height less the stick offset.
	 */
	private int mTopViewHeight;

	/**
	 * Part of the top view that stays in sight when the tab bar sticks (room for a title bar
	 * drawn over it).
	 */
	private int mStickOffset;

	private OverScroller mScroller;
	private VelocityTracker mVelocityTracker;
	private int mTouchSlop;
	private int mMinimumVelocity;
	private int mMaximumVelocity;
	private float mDownY;
	private float mLastY;
	private boolean mDragging;

	private StickyNavLayoutMoveListener mStickyNavLayoutMoveListener;
	private IMoveLisntener mMoveListener;

	public StickyNavLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mScroller = new OverScroller(context);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		mTouchSlop = configuration.getScaledTouchSlop();
		mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
		mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
	}

	public void setStickyNavLayoutMoveListener(StickyNavLayoutMoveListener listener) {
		mStickyNavLayoutMoveListener = listener;
	}

	public void setMoveListener(IMoveLisntener listener) {
		mMoveListener = listener;
	}

	/**
	 * @param topHeight height of the top view
	 * @param tabHeight part of the top view that stays in sight when the tab bar sticks
	 */
	public void setTopViewHeight(int topHeight, int tabHeight) {
		mStickOffset = tabHeight;
		mTopViewHeight = Math.max(0, topHeight - tabHeight);
		requestLayout();
	}

	/**
	 * How far the layout scrolls before the tab bar sticks.
	 */
	protected int getScrollRange() {
		return mTopViewHeight;
	}

	/**
	 * Scrolls back so the whole top view shows.
	 */
	public void scrollToAll() {
		mScroller.abortAnimation();
		mScroller.startScroll(0, getScrollY(), 0, -getScrollY(), 300);
		postInvalidateOnAnimation();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		findViews();
	}

	private void findViews() {
		mTop = findViewById(R.id.id_stickynavlayout_topview);
		mNav = findViewById(R.id.id_stickynavlayout_indicator);
		mContent = findViewById(R.id.id_stickynavlayout_viewpager);
		if (mTop == null && getChildCount() > 0) {
			mTop = getChildAt(0);
		}
		if (mNav == null && getChildCount() > 1) {
			mNav = getChildAt(1);
		}
		if (mContent == null && getChildCount() > 2) {
			mContent = getChildAt(2);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (mContent != null) {
			int navHeight = mNav == null ? 0 : mNav.getMeasuredHeight();
			int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom() - navHeight - mStickOffset;
			mContent.measure(MeasureSpec.makeMeasureSpec(mContent.getMeasuredWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(Math.max(0, height), MeasureSpec.EXACTLY));
		}
		if (mTop != null) {
			mTopViewHeight = Math.max(0, mTop.getMeasuredHeight() - mStickOffset);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (getScrollY() > mTopViewHeight) {
			scrollTo(0, mTopViewHeight);
		}
	}

	@Override
	public void scrollTo(int x, int y) {
		if (y < 0) {
			y = 0;
		}
		if (y > mTopViewHeight) {
			y = mTopViewHeight;
		}
		if (y != getScrollY()) {
			super.scrollTo(x, y);
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		float percent = mTopViewHeight == 0 ? 0 : t / (float) mTopViewHeight;
		if (mStickyNavLayoutMoveListener != null) {
			mStickyNavLayoutMoveListener.onMove(percent);
		}
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(0, mScroller.getCurrY());
			postInvalidateOnAnimation();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && mMoveListener != null) {
			mMoveListener.showy(getScrollY() == 0 && !innerCanScrollUp());
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		float y = ev.getY();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = y;
			mLastY = y;
			mDragging = false;
			mScroller.abortAnimation();
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = y - mDownY;
			if (Math.abs(dy) > mTouchSlop) {
				boolean hideTop = dy < 0 && getScrollY() < mTopViewHeight;
				boolean showTop = dy > 0 && getScrollY() > 0 && !innerCanScrollUp();
				if (hideTop || showTop) {
					mDragging = true;
					mLastY = y;
					return true;
				}
			}
			break;
		default:
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);
		float y = ev.getY();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = y;
			mLastY = y;
			mScroller.abortAnimation();
			return true;
		case MotionEvent.ACTION_MOVE:
			float dy = y - mLastY;
			if (!mDragging && Math.abs(y - mDownY) > mTouchSlop) {
				mDragging = true;
				dy = 0;
			}
			if (mDragging) {
				mLastY = y;
				scrollBy(0, (int) -dy);
				if (dy < 0 && mTopViewHeight > 0 && getScrollY() == mTopViewHeight) {
					// The tab bar sticks: the rest of the gesture goes to the inner list.
					mDragging = false;
					MotionEvent down = MotionEvent.obtain(ev);
					down.setAction(MotionEvent.ACTION_DOWN);
					dispatchTouchEvent(down);
					down.recycle();
				}
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (mDragging) {
				mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
				int velocityY = (int) mVelocityTracker.getYVelocity();
				if (Math.abs(velocityY) > mMinimumVelocity) {
					mScroller.fling(0, getScrollY(), 0, -velocityY, 0, 0, 0, mTopViewHeight);
					postInvalidateOnAnimation();
				}
			}
			endDrag();
			return true;
		case MotionEvent.ACTION_CANCEL:
			endDrag();
			return true;
		default:
			return true;
		}
	}

	private void endDrag() {
		mDragging = false;
		if (mVelocityTracker != null) {
			mVelocityTracker.recycle();
			mVelocityTracker = null;
		}
	}

	private boolean innerCanScrollUp() {
		View inner = findInnerScrollView();
		return inner != null && inner.canScrollVertically(-1);
	}

	/**
	 * The inner list of the page in sight, or the first inner list of the content.
	 */
	private View findInnerScrollView() {
		if (mContent instanceof ViewPager) {
			ViewPager pager = (ViewPager) mContent;
			int center = pager.getScrollX() + pager.getWidth() / 2;
			for (int i = 0; i < pager.getChildCount(); i++) {
				View page = pager.getChildAt(i);
				if (page.getLeft() <= center && center < page.getRight()) {
					View inner = page.findViewById(R.id.id_stickynavlayout_innerscrollview);
					if (inner != null) {
						return inner;
					}
				}
			}
		}
		return mContent == null ? null : mContent.findViewById(R.id.id_stickynavlayout_innerscrollview);
	}
}
