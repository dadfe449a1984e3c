/*
 * Single no-argument callback that signals a refresh request to a listener.
 */
package com.zenronix.star.listener;

public interface AbOnRefreshListener {
    void onRefresh();
}
