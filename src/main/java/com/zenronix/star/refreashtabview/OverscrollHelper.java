package com.zenronix.star.refreashtabview;

/**
 * Lets a fling that runs past the end of the refreshable view show a little of the loading layout
 * at that end (the overscroll times the view's overscroll scale), then springs back.
 */
public final class OverscrollHelper {

	private OverscrollHelper() {
	}

	public static void overScrollBy(PullToRefreshBase view, int deltaX, int scrollX, int deltaY,
			int scrollY, boolean isTouchEvent) {
		if (isTouchEvent || !view.isOverScrollEnabled()) {
			return;
		}
		int overScroll = (int) ((scrollY + deltaY) * view.getOverScrollScale());
		PullToRefreshDefinitions.Mode mode = view.getMode();
		if ((overScroll < 0 && mode.showHeaderLoadingLayout())
				|| (overScroll > 0 && mode.showFooterLoadingLayout())) {
			view.setHeaderScroll(overScroll);
			view.smoothScrollToStart();
		}
	}
}
