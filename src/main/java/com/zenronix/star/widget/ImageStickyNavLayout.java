/*
 * Adds a pull-down stretch to StickyNavLayout. When the content is scrolled to the top and the
 * finger drags down, the whole layout is moved down by half the drag and the header by a quarter.
 * On release, both slide back with 200 ms translate animations. An upward drag is left to the
 * superclass's normal scrolling. setHeader must be called before any touch arrives, because each
 * down event reads the header's bounds.
 */
package com.zenronix.star.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;

import com.zenronix.star.util.LocalDisplay;

public class ImageStickyNavLayout extends StickyNavLayout {

    /**
     * 状态
     */
    private enum State {
        /**
         * Direction of the current gesture, fixed by the first nonzero move while NORMAL. It is
         * reset to NORMAL on release only if scrollY is 0, and again on a move at the top before
         * stretching starts.
         */
        UP, DOWN, NORMAL
    }

    /**
     * 阻尼系数
     */
    private static final float SCROLL_RATIO = 0.5f;

    private View mHeader;
    private float mTouchDownY;

    /**
     * Header bounds captured on each down event; rollBackAnimation restores them.
     */
    private int mInitTop, mInitBottom;
    private int mCurrentTop, mCurrentBottom;
    /**
     * Layout bounds captured when a stretch starts. An empty rect means no stretch is in progress.
     */
    private Rect mContentRect = new Rect();

    /**
     * When true, onTouchEvent reports the event as consumed without passing it to the superclass.
     */
    private boolean mEnableTouch = false;

    private boolean isMoving = false;

    /**
     * Lets the first move at scroll 0 reset mTouchDownY, so the drag is measured from the point
     * where the top was reached.
     */
    private boolean isTop = true;

    private State mState = State.NORMAL;
    private int mHeaderVisibleHeight;

    public ImageStickyNavLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    /**
     * The header is made one screen width tall and pulled up by an eighth of it, and three
     * quarters of it count as visible. For example, a 1080 px width gives height 1080, top margin
     * -135 and mHeaderVisibleHeight 810.
     */
    public void setHeader(View header) {
        mHeader = header;

        int headerMargin = (LocalDisplay.SCREEN_WIDTH_PIXELS * 1) / 8;
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mHeader.getLayoutParams();
        lp.setMargins(0, -1 * headerMargin, 0, 0);
        lp.height = LocalDisplay.SCREEN_WIDTH_PIXELS;
        mHeader.setLayoutParams(lp);

        mHeaderVisibleHeight = (LocalDisplay.SCREEN_WIDTH_PIXELS * 3) / 4;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mTouchDownY = ev.getY();

            mCurrentTop = mInitTop = mHeader.getTop();
            mCurrentBottom = mInitBottom = mHeader.getBottom();
        }
        return super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        doTouchEvent(event);
        // Stretch state is updated first. While stretching, the superclass is skipped so it does
        // not also scroll.
        return mEnableTouch || super.onTouchEvent(event);
    }

    /**
     * 对TouchEvent进行处理
     * 
     * @param event
     */
    private void doTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Animates back only if a stretch actually moved the layout. All gesture flags are
                // then cleared for the next touch.
                if (isNeedAnimation()) {
                    rollBackAnimation();
                }
                if (getScrollY() == 0) {
                    mState = State.NORMAL;
                }
                isTop = true;
                isMoving = false;
                mEnableTouch = false;
                break;
            case MotionEvent.ACTION_MOVE:
                doActionMove(event);
                break;
            default:
                break;
        }
    }

    /**
     * 对move事件进行处理
     * 
     * @param event
     */
    private void doActionMove(MotionEvent event) {
        if (getScrollY() == 0 && !isMoving) {
            mState = State.NORMAL;
            // 第一次滑动到头部的时候纠正触摸点位置
            if (isTop) {
                isTop = false;
                mTouchDownY = event.getY();
            }
        }

        float moveDistanceY = event.getY() - mTouchDownY;
        // Only a NORMAL state can take a direction, so the direction stays fixed until the state
        // is reset.
        if (moveDistanceY < 0 && mState == State.NORMAL) {
            mState = State.UP;
        } else if (moveDistanceY > 0 && mState == State.NORMAL) {
            mState = State.DOWN;
        }

        // Upward gesture: downward movement is zeroed and stretching is turned off, so the layout
        // is not moved.
        if (mState == State.UP) {
            if (moveDistanceY < 0) {
                // 尽可能的传下去, 让其踏实在向上滚
            } else {
                moveDistanceY = 0;
            }
            isMoving = false;
            mEnableTouch = false;
        } else if (mState == State.DOWN) {
            // Stretching starts once the drag reaches the current scroll offset, which at scrollY
            // 0 means any positive drag. Upward movement is clamped to 0.
            if (getScrollY() <= moveDistanceY) {
                mEnableTouch = true;
                isMoving = true;
            }
            if (moveDistanceY < 0) {
                moveDistanceY = 0;
            }
        }

        if (isMoving) {
            // Captured only once per stretch and cleared in rollBackAnimation.
            if (mContentRect.isEmpty()) {
                mContentRect.set(getLeft(), getTop(), getRight(), getBottom());
            }
            // For example, a 200 px drag moves the header 50 px and the layout 100 px.
            float headMoveHeight = moveDistanceY * SCROLL_RATIO * SCROLL_RATIO;
            mCurrentTop = (int) (mInitTop + headMoveHeight);
            mCurrentBottom = (int) (mInitBottom + headMoveHeight);

            float moveHeight = moveDistanceY * SCROLL_RATIO;
            // mHeader只可见mHeaderVisibleHeight
            int topMaxHeight = mCurrentBottom - mHeaderVisibleHeight;

            int newTop = (int) (mContentRect.top + moveHeight);
            int newBottom = (int) (mContentRect.bottom + moveHeight);
            // The layout moves only while its new top stays at or above topMaxHeight. For example,
            // with the header bottom at 945 + 50 = 995 and a visible height of 810, topMaxHeight
            // is 185, so a content top of 0 + 100 = 100 passes.
            if (newTop <= topMaxHeight) {
                layout(mContentRect.left, newTop, mContentRect.right, newBottom);
                // 保持顶部到mHeader有一定的高度
                if (mCurrentTop > 0) {
                    mCurrentTop = 0;
                }
                mHeader.layout(mHeader.getLeft(), mCurrentTop, mHeader.getRight(), mCurrentBottom);
            }
        }
    }

    /**
     * 回弹动画
     */
    private void rollBackAnimation() {
        // 保持顶部到mHeader有一定的高度
        if (mCurrentTop > 0) {
            mCurrentTop = 0;
        }

        // The header is laid out back at its initial bounds at once. Its animation starts offset
        // by the distance it had moved and ends at 0, so it appears to slide back.
        TranslateAnimation tranAnim = new TranslateAnimation(0, 0, Math.abs(mInitTop
                - mCurrentTop), 0);
        tranAnim.setDuration(200);

        mHeader.startAnimation(tranAnim);
        mHeader.layout(mHeader.getLeft(), mInitTop, mHeader.getRight(), mInitBottom);

        TranslateAnimation innerTranAnim = new TranslateAnimation(0, 0, getTop(), mContentRect.top);
        innerTranAnim.setDuration(200);
        startAnimation(innerTranAnim);
        // The layout is restored to its captured bounds. Emptying the rect ends the stretch, so
        // the next stretch captures fresh bounds.
        this.layout(mContentRect.left, mContentRect.top, mContentRect.right, mContentRect.bottom);

        mContentRect.setEmpty();
    }

    /**
     * True only for a stretch that captured bounds and is still active.
     */
    private boolean isNeedAnimation() {
        return !mContentRect.isEmpty() && isMoving;
    }

}
