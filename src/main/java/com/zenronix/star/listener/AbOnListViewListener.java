/*
 * Callback pair that signals pull-to-refresh and load-more requests to a listener.
 */
package com.zenronix.star.listener;

public interface AbOnListViewListener {
    void onRefresh();

    void onLoadMore();
}
