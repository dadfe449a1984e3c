/*
 * Decides whether a frame may refresh from its content and header views, and receives refresh
 * start.
 */
package com.zenronix.star.widget.ptr;

import android.view.View;

public interface PtrHandler {

    public boolean checkCanDoRefresh(final PtrFrameLayout frame, final View content, final View header);

    public void onRefreshBegin(final PtrFrameLayout frame);

}
