/*
 * Callback that receives an ObservableScrollView with its new and old scroll coordinates.
 */
package com.zenronix.star.listener;

import com.zenronix.star.widget.ObservableScrollView;

public interface ScrollViewListener {
    void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldX, int oldY);

}
