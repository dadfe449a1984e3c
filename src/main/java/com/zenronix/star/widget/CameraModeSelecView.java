/*
 * Horizontal three-item mode picker: an inflated strip holds the picture, sixty and fiveM labels
 * side by side, and the selected one is scrolled into place and tinted with the highlight color
 * while the other labels go white. Touches go to a GestureDetector. A fling steps one item left or
 * right through setScroll, and a tap is matched to an item by splitting its x position into
 * item-wide slots. Each mode setter animates ll_selec_layout with a Scroller, which computeScroll
 * drives frame by frame; the setter also moves mStartX to the scroll target and notifies the
 * listener. Slot width and starting scroll are read lazily by initPosition, so they are only valid
 * once the view has been laid out.
 */
package com.zenronix.star.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.zenronix.star.R;
import com.zenronix.star.util.UIUtils;

@SuppressLint("ClickableViewAccessibility")
public class CameraModeSelecView extends LinearLayout {

    public static final int CAMERA_MODE_PIC = 100001;
    public static final int CAMERA_MODE_SIXTY = 100000;
    public static final int CAMERA_MODE_FIVEM = 100002;

    /**
     * Starts as SIXTY, matching the label tinted in initView. Each setter switches on this value
     * before overwriting it, so it must always hold the mode currently shown.
     */
    private int mSelecMode = CAMERA_MODE_SIXTY;
    private GestureDetector mDetector;
    private View ll_selec_layout;
    private TextView tv_mode_pic;
    private TextView tv_mode_sixty;
    private Scroller mScroller;
    /**
     * Width of one item slot, and the scroll x the latest animation ends at. -1 means initPosition
     * has not read them yet.
     */
    private int mModuleWidth = -1;
    private int mStartX = -1;
    private CameraModeChangeListener mCameraModeChangeListener;
    private TextView tv_mode_fiveM;
    /**
     * Set by setCameraMode to half the picture label's left margin. computeStartX subtracts it so
     * that tap slots line up with the shifted items.
     */
    private int click_coordinates_offset;

    public CameraModeSelecView(Context context) {
        super(context);
        initView();
    }

    public CameraModeSelecView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CameraModeSelecView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        View root = inflate(getContext(), R.layout.view_camera_mode_selec, this);
        ll_selec_layout = root.findViewById(R.id.ll_selec_layout);
        tv_mode_pic = (TextView) root.findViewById(R.id.tv_mode_pic);
        tv_mode_sixty = (TextView) root.findViewById(R.id.tv_mode_sixty);
        tv_mode_fiveM = (TextView) root.findViewById(R.id.tv_mode_five);
        tv_mode_sixty.setTextColor(getResources().getColor(R.color.color_ffb400));
        mSelecMode = CAMERA_MODE_SIXTY;
        mDetector = new GestureDetector(getContext(), mGestureListener);
        mScroller = new Scroller(getContext());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // All touch handling goes through the detector. Returning true from onDown is what lets
        // the detector receive the rest of the gesture.
        return mDetector.onTouchEvent(event);
    }

    /**
     * 手势识别监听
     */
    private GestureDetector.SimpleOnGestureListener mGestureListener = new GestureDetector
            .SimpleOnGestureListener() {

        @Override
        public boolean onDown(MotionEvent arg0) {
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            initPosition();
            // A finger moving right (end x larger than start x) selects the item to the left:
            // SIXTY to PIC, or FIVEM to SIXTY. A fling past either end changes nothing.
            setScroll(e1.getX() < e2.getX());
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            initPosition();
            int startX = computeStartX();
            // Tap x relative to the slot origin. Example with width 200 and origin 100: a tap at
            // 250 gives 150, the first slot (PIC); a tap at 550 gives 450, the third slot (FIVEM).
            // Taps left of the origin or beyond three slots are ignored.
            float clickX = e.getX() - startX;
            if (!(clickX < 0)) {
                if (clickX < mModuleWidth) {
                    if (mSelecMode != CAMERA_MODE_PIC)
                        setPicMode();
                } else if (clickX < mModuleWidth * 2) {
                    if (mSelecMode != CAMERA_MODE_SIXTY)
                        setSixtyMode();
                } else if (clickX < mModuleWidth * 3) {
                    if (mSelecMode != CAMERA_MODE_FIVEM) {
                        setFivemMode();
                    }
                }
            }
            return super.onSingleTapUp(e);
        }
    };

    /**
     * 取初始化数据
     */
    private void initPosition() {
        // Read here rather than in initView because measured width and scroll position are only
        // known after layout. The fiveM label's width stands in for all three slots.
        if (mModuleWidth == -1)
            mModuleWidth = tv_mode_fiveM.getMeasuredWidth();
        if (mStartX == -1)
            mStartX = ll_selec_layout.getScrollX();
    }

    private int computeStartX() {
        int startX = 0;
        // Picks a child's left edge, depending on the mode now shown, as the origin of the three
        // tap slots, so the slots follow where the strip sits after its last scroll.
        switch (mSelecMode) {
            case CAMERA_MODE_SIXTY:
                startX = tv_mode_pic.getLeft();
                break;
            case CAMERA_MODE_PIC:
                startX = tv_mode_sixty.getLeft();
                break;
            case CAMERA_MODE_FIVEM:
                startX = tv_mode_pic.getLeft() - mModuleWidth;
                break;
        }
        return startX - click_coordinates_offset;
    }


    /**
     * 根据滑动手势设置模式
     *
     * @param leftToRight
     */
    private void setScroll(boolean leftToRight) {
        if (leftToRight) {
            switch (mSelecMode) {
                case CAMERA_MODE_SIXTY:
                    setPicMode();
                    break;
                case CAMERA_MODE_FIVEM:
                    setSixtyMode();
                    break;
            }
        } else {
            switch (mSelecMode) {
                case CAMERA_MODE_SIXTY:
                    setFivemMode();
                    break;
                case CAMERA_MODE_PIC:
                    setSixtyMode();
                    break;
            }
        }

    }

    /**
     * 模式设置成拍照
     */
    private void setPicMode() {
        switch (mSelecMode) {
            case CAMERA_MODE_SIXTY:
                // Moving to PIC scrolls back by one width from SIXTY, or by two from FIVEM.
                // mStartX jumps to the end value at once, so the next call starts from the target
                // even if this animation is still running.
                mScroller.startScroll(mStartX, 0, mModuleWidth * -1, 0);
                mStartX -= mModuleWidth;
                tv_mode_sixty.setTextColor(getResources().getColor(R.color.white));
                break;
            case CAMERA_MODE_FIVEM:
                mScroller.startScroll(mStartX, 0, mModuleWidth * -2, 0);
                mStartX -= mModuleWidth * 2;
                tv_mode_fiveM.setTextColor(getResources().getColor(R.color.white));
                break;
        }
        // invalidate schedules a draw, which calls computeScroll and keeps the animation going.
        invalidate();
        mSelecMode = CAMERA_MODE_PIC;
        tv_mode_pic.setTextColor(getResources().getColor(R.color.color_ffb400));
        // The listener fires every time a setter runs, including when setCameraMode calls it.
        if (mCameraModeChangeListener != null)
            mCameraModeChangeListener.onCameraModeChange(mSelecMode);
    }

    /**
     * 模式设置成60秒录制
     */
    private void setSixtyMode() {
        switch (mSelecMode) {
            case CAMERA_MODE_PIC:
                // From PIC the strip scrolls one width forward; from FIVEM it scrolls one width
                // back.
                mScroller.startScroll(mStartX, 0, mModuleWidth, 0);
                mStartX += mModuleWidth;
                tv_mode_pic.setTextColor(getResources().getColor(R.color.white));
                break;
            case CAMERA_MODE_FIVEM:
                mScroller.startScroll(mStartX, 0, mModuleWidth * -1, 0);
                mStartX -= mModuleWidth;
                tv_mode_fiveM.setTextColor(getResources().getColor(R.color.white));
                break;
        }
        invalidate();
        mSelecMode = CAMERA_MODE_SIXTY;
        tv_mode_sixty.setTextColor(getResources().getColor(R.color.color_ffb400));
        if (mCameraModeChangeListener != null)
            mCameraModeChangeListener.onCameraModeChange(mSelecMode);
    }

    /**
     * 模式设置成5分钟模式
     */
    private void setFivemMode() {
        switch (mSelecMode) {
            case CAMERA_MODE_PIC:
                // FIVEM lies two slots past PIC and one past SIXTY, hence deltas of two widths and
                // one width.
                mScroller.startScroll(mStartX, 0, mModuleWidth * 2, 0);
                mStartX += mModuleWidth * 2;
                tv_mode_pic.setTextColor(getResources().getColor(R.color.white));
                break;
            case CAMERA_MODE_SIXTY:
                mScroller.startScroll(mStartX, 0, mModuleWidth * 1, 0);
                mStartX += mModuleWidth;
                tv_mode_sixty.setTextColor(getResources().getColor(R.color.white));
                break;
        }
        invalidate();
        mSelecMode = CAMERA_MODE_FIVEM;
        tv_mode_fiveM.setTextColor(getResources().getColor(R.color.color_ffb400));
        if (mCameraModeChangeListener != null)
            mCameraModeChangeListener.onCameraModeChange(mSelecMode);
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // computeScrollOffset returns true while the Scroller is still running. Each frame moves
        // ll_selec_layout, not this view, to the interpolated x and requests another frame until
        // the animation ends.
        if (mScroller.computeScrollOffset()) {
            ll_selec_layout.scrollTo(
                    mScroller.getCurrX(),
                    mScroller.getCurrY()
            );
            invalidate();
        }
    }

    public void setCameraModeChangeListener(CameraModeChangeListener cameraModeChangeListener) {
        this.mCameraModeChangeListener = cameraModeChangeListener;
    }

    /**
     * 设置默认切换模式
     *
     * @param mode CAMERA_MODE_SIXTY 60秒模式
     *             CAMERA_MODE_PIC 拍照模式
     *             CAMERA_MODE_FIVEM 5分钟模式
     */
    public void setCameraMode(int mode) {
        // Returns without notifying the listener when the requested mode is already shown.
        if (mSelecMode == mode)
            return;
        LinearLayout.LayoutParams param = (LayoutParams) tv_mode_pic.getLayoutParams();
        // Picture's left margin moves by two dip2px(60) to the right for PIC or to the left for
        // FIVEM, and back to 0 for SIXTY. Tap offset becomes half of that value.
        int margin = UIUtils.dip2px(60) * 2;
        switch (mode) {
            case CAMERA_MODE_PIC:
                param.leftMargin = margin;
                setPicMode();
                break;
            case CAMERA_MODE_SIXTY:
                margin = 0;
                param.leftMargin = margin;
                setSixtyMode();
                break;
            case CAMERA_MODE_FIVEM:
                margin = -margin;
                param.leftMargin = margin;
                setFivemMode();
                break;
        }
        // Example: if dip2px(60) is 180 px, PIC sets leftMargin 360 and offset 180, FIVEM sets
        // -360 and -180, and SIXTY sets both to 0.
        click_coordinates_offset = margin / 2;
        // The new params are applied after the mode setter has started its scroll. requestLayout
        // then re-positions the items with the new margin.
        tv_mode_pic.setLayoutParams(param);
        requestLayout();
    }

    public interface CameraModeChangeListener {
        void onCameraModeChange(int mode);
    }


}
