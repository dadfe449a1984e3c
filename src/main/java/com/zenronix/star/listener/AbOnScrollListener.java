/*
 * Callback set that reports a vertical scroll offset, left and right ends, and stop.
 */
package com.zenronix.star.listener;

public interface AbOnScrollListener {
    void onScroll(int scrollY);

    void onScrollToLeft();

    void onScrollToRight();

    void onScrollStoped();
}
