/*
 * Contract for a touch gesture detector that consumes motion events, reports whether a scale
 * gesture is in progress, and forwards recognized gestures to a listener.
 */
package com.zenronix.star.customview.photoview.gestures;

import android.view.MotionEvent;

public interface GestureDetector {

	public boolean onTouchEvent(MotionEvent ev);

	public boolean isScaling();

	public void setOnGestureListener(OnGestureListener listener);

}
