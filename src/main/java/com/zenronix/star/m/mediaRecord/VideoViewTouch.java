package com.zenronix.star.m.mediaRecord;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.zenronix.star.ui.record.views.TextureVideoView;

/**
 * Video preview that covers its square parent and is shifted by a crop offset, so only the
 * cropped square of the video shows. Where scrolling is allowed, dragging moves the video inside
 * the parent; a tap without a drag is a click.
 */
public class VideoViewTouch extends TextureVideoView {
	private boolean mCanScrollX;
	private boolean mCanScrollY;
	private float mDownX;
	private float mDownY;
	private int mDownLeft;
	private int mDownTop;
	private boolean mDragged;

	public VideoViewTouch(Context context) {
		super(context);
	}

	public VideoViewTouch(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Scales the view so the video, at its own aspect ratio, covers the whole parent.
	 */
	public void resize() {
		View parent = (View) getParent();
		int videoWidth = getVideoWidth();
		int videoHeight = getVideoHeight();
		if (parent == null || videoWidth <= 0 || videoHeight <= 0) {
			return;
		}
		float scale = Math.max((float) parent.getWidth() / videoWidth, (float) parent.getHeight() / videoHeight);
		ViewGroup.LayoutParams params = getLayoutParams();
		params.width = (int) (videoWidth * scale);
		params.height = (int) (videoHeight * scale);
		setLayoutParams(params);
	}

	/**
	 * Shifts the video left by cropX and up by cropY pixels, so the parent shows the crop.
	 */
	public void setLayoutPram(int cropX, int cropY) {
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) getLayoutParams();
		params.leftMargin = -cropX;
		params.topMargin = -cropY;
		setLayoutParams(params);
	}

	public void setCanScrollX(boolean canScrollX) {
		mCanScrollX = canScrollX;
	}

	public void setCanScrollY(boolean canScrollY) {
		mCanScrollY = canScrollY;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!mCanScrollX && !mCanScrollY) {
			return super.onTouchEvent(event);
		}
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) getLayoutParams();
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mDownX = event.getRawX();
				mDownY = event.getRawY();
				mDownLeft = params.leftMargin;
				mDownTop = params.topMargin;
				mDragged = false;
				return true;
			case MotionEvent.ACTION_MOVE:
				float dx = event.getRawX() - mDownX;
				float dy = event.getRawY() - mDownY;
				int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
				if (Math.abs(dx) > slop || Math.abs(dy) > slop) {
					mDragged = true;
				}
				View parent = (View) getParent();
				// The margins stay between (parent size - view size) and 0, so the video always
				// covers the parent.
				if (mCanScrollX) {
					params.leftMargin = clamp(mDownLeft + (int) dx, parent.getWidth() - getWidth());
				}
				if (mCanScrollY) {
					params.topMargin = clamp(mDownTop + (int) dy, parent.getHeight() - getHeight());
				}
				setLayoutParams(params);
				return true;
			case MotionEvent.ACTION_UP:
				if (!mDragged) {
					performClick();
				}
				return true;
			default:
				return true;
		}
	}

	private static int clamp(int value, int min) {
		return Math.max(Math.min(value, 0), Math.min(min, 0));
	}
}
