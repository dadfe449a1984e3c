/*
 * Adds pinch zoom, drag and double-tap reset to a SimpleDraweeView. onTouchEvent feeds every event
 * to a ScaleGestureDetector (pinch) and a GestureDetector (drag, double tap, single tap). Their
 * callbacks change the shared scale and offset fields and then call applyMatrix. applyMatrix
 * clamps the offset, rebuilds the matrix and invalidates the view. onDraw then concatenates that
 * matrix onto the canvas before the drawee draws, so only the picture is transformed, not the
 * view's bounds.
 */
package com.zenronix.star.widget.photodraweeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * SimpleDraweeView whose picture can be pinched to zoom (1x to 3x) and dragged while zoomed; a
 * double tap goes back to 1x.
 */
public class PhotoDraweeView extends SimpleDraweeView {
	private static final float MAX_SCALE = 3f;

	/**
	 * Maps the picture into the view: first scale, then translate. It is rebuilt from the three
	 * fields below on every change.
	 */
	private final Matrix mMatrix = new Matrix();
	private float mScale = 1f;
	/**
	 * The offsets are view pixels. applyMatrix keeps them between (1 - scale) * size and 0.
	 */
	private float mTranslateX;
	private float mTranslateY;
	private ScaleGestureDetector mScaleDetector;
	private GestureDetector mGestureDetector;

	public PhotoDraweeView(Context context) {
		super(context);
		init();
	}

	public PhotoDraweeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		mScaleDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// The scale is clamped to 1..MAX_SCALE, and factor is the step actually taken.
				// Example: at 2x, a detector factor of 2 asks for 4x, is held at 3x, and gives
				// factor 1.5.
				float newScale = Math.max(1f, Math.min(mScale * detector.getScaleFactor(), MAX_SCALE));
				float factor = newScale / mScale;
				// Zoom about the fingers' focus point.
				mTranslateX = detector.getFocusX() - (detector.getFocusX() - mTranslateX) * factor;
				// Example: focus X 500 and offset -200 at 2x. The picture point under the fingers
				// is (500 + 200) / 2 = 350. After the step to 3x the offset is 500 - 700 * 1.5 =
				// -550, and 350 * 3 - 550 = 500, so that point stays under the fingers.
				mTranslateY = detector.getFocusY() - (detector.getFocusY() - mTranslateY) * factor;
				mScale = newScale;
				applyMatrix();
				return true;
			}
		});
		mGestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// At 1x a drag moves nothing, but the event is still reported as handled.
				if (mScale > 1f) {
					// distanceX/Y are the previous position minus the current one, so subtracting
					// them makes the picture follow the finger.
					mTranslateX -= distanceX;
					mTranslateY -= distanceY;
					applyMatrix();
				}
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// Resetting all three fields puts the picture back at 1x with no offset.
				mScale = 1f;
				mTranslateX = 0;
				mTranslateY = 0;
				applyMatrix();
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				// This fires only once the double-tap window has passed, so a double tap never
				// also triggers the view's click listener.
				return performClick();
			}
		});
	}

	private void applyMatrix() {
		// The scaled picture always covers the view: the offset stays between (1 - scale) * size
		// and 0.
		mTranslateX = Math.max((1 - mScale) * getWidth(), Math.min(mTranslateX, 0));
		mTranslateY = Math.max((1 - mScale) * getHeight(), Math.min(mTranslateY, 0));
		mMatrix.setScale(mScale, mScale);
		mMatrix.postTranslate(mTranslateX, mTranslateY);
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Both detectors see every event, so a pinch and a drag can be recognised within the same
		// gesture.
		mScaleDetector.onTouchEvent(event);
		mGestureDetector.onTouchEvent(event);
		if (getParent() != null) {
			// While zoomed, a pager around the picture must not take the drag.
			getParent().requestDisallowInterceptTouchEvent(mScale > 1f);
		}
		// Every event is consumed, so the detectors always receive the whole gesture, starting
		// from ACTION_DOWN.
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Saving and restoring the canvas keeps the matrix from affecting anything drawn after
		// this view.
		int saveCount = canvas.save();
		canvas.concat(mMatrix);
		super.onDraw(canvas);
		canvas.restoreToCount(saveCount);
	}
}
