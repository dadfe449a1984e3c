/*
 * Two-choice mode toggle: a label shows the current choice, and only the view for the other mode
 * is visible, so tapping it switches to that mode. initView wires both views to onClick and starts
 * in THIRY. onClick updates the views through setSelecMode and then informs the listener, while
 * the initial setup notifies no one.
 */
package com.zenronix.star.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenronix.star.R;

@SuppressLint("ClickableViewAccessibility")
public class CameraModeSelecWithoutPicView extends LinearLayout implements View.OnClickListener {

    public static final int CAMERA_MODE_THREE = 101;
    public static final int CAMERA_MODE_THIRY = 100;
    private View tvModeThirty;
    private View tvModeThree;
    private TextView tvModeChoose;
    private OnCameraModeChangeListener mOnCameraModeChangeListener;

    public CameraModeSelecWithoutPicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CameraModeSelecWithoutPicView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public CameraModeSelecWithoutPicView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        View root = inflate(getContext(), R.layout.view_camera_mode_selec_without_pic, this);
        tvModeThirty = root.findViewById(R.id.tv_mode_thirty);
        tvModeChoose = (TextView) root.findViewById(R.id.tv_mode_choose);
        tvModeThree = root.findViewById(R.id.tv_mode_three);
        tvModeThirty.setOnClickListener(this);
        tvModeThree.setOnClickListener(this);
        setSelecMode(CAMERA_MODE_THIRY);
    }

    /**
     * INVISIBLE keeps the hidden view's space in the layout, so the row does not shift. An
     * invisible view also receives no clicks, so the current mode cannot be picked again. Any mode
     * value other than the two constants changes nothing.
     */
    private void setSelecMode(int mode) {
        switch (mode) {
            case CAMERA_MODE_THIRY:
                tvModeThirty.setVisibility(View.INVISIBLE);
                tvModeThree.setVisibility(View.VISIBLE);
                tvModeChoose.setText("30秒");
                break;
            case CAMERA_MODE_THREE:
                tvModeThirty.setVisibility(View.VISIBLE);
                tvModeThree.setVisibility(View.INVISIBLE);
                tvModeChoose.setText("3分钟");
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. The listener gets the mode constant only after the
        // views have been updated, and a null listener just skips the notification.
        switch (v.getId()) {
            case R.id.tv_mode_thirty:
                setSelecMode(CAMERA_MODE_THIRY);
                if (mOnCameraModeChangeListener != null)
                    mOnCameraModeChangeListener.onCameraModeChange(CAMERA_MODE_THIRY);
                break;
            case R.id.tv_mode_three:
                setSelecMode(CAMERA_MODE_THREE);
                if (mOnCameraModeChangeListener != null)
                    mOnCameraModeChangeListener.onCameraModeChange(CAMERA_MODE_THREE);
                break;
        }
    }

    public interface OnCameraModeChangeListener {
        void onCameraModeChange(int mode);
    }

    /**
     * Replaces any previous listener; passing null turns notifications off.
     */
    public void setOnCameraModeChangeListener(OnCameraModeChangeListener cameraModeChangeListener) {
        this.mOnCameraModeChangeListener = cameraModeChangeListener;
    }
}
