package com.zenronix.star.refreashtabview;

import android.view.View;

/**
 * Implemented by refreshable views that have an empty view: PullToRefreshBase places the empty
 * view itself and hands it to the inner view through setEmptyViewInternal.
 */
public interface EmptyViewMethodAccessor {

	void setEmptyView(View emptyView);

	void setEmptyViewInternal(View emptyView);
}
