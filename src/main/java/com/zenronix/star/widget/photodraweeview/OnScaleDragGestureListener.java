/*
 * Callback for drag offsets, fling start and velocity, scale factor with focus point, and scale
 * end.
 */
package com.zenronix.star.widget.photodraweeview;

public interface OnScaleDragGestureListener {
	
    void onDrag(float dx, float dy);

    void onFling(float startX, float startY, float velocityX, float velocityY);

    void onScale(float scaleFactor, float focusX, float focusY);
    void onScaleEnd();

}
