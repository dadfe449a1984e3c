/*
 * Callback that receives a HorizontalObservableScrollView with its new and old scroll coordinates.
 */
package com.zenronix.star.listener;

import com.zenronix.star.widget.HorizontalObservableScrollView;

public interface HorizontalScrollViewListener {
    void onScrollChanged(HorizontalObservableScrollView scrollView, int x, int y, int oldX, int oldY);
}
