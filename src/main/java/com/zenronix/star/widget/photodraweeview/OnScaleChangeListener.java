/*
 * Callback receiving a scale factor together with focus x and y coordinates.
 */
package com.zenronix.star.widget.photodraweeview;

public interface OnScaleChangeListener {
	
    void onScaleChange(float scaleFactor, float focusX, float focusY);

}
