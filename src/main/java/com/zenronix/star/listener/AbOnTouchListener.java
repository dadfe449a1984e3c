/*
 * Single callback that forwards a raw MotionEvent to the implementer.
 */
package com.zenronix.star.listener;

import android.view.MotionEvent;

public interface AbOnTouchListener {
    void onTouch(MotionEvent ev);
}
