package com.zenronix.star.widget.ptr;

import android.view.View;

/**
 * Default pull check for PtrHandler.checkCanDoRefresh.
 */
public class PtrDefaultHandler {

	/**
	 * True when the content is scrolled to its top, so a drag down may pull the frame.
	 */
	public static boolean checkContentCanBePulledDown(PtrFrameLayout frame, View content, View header) {
		return content == null || !content.canScrollVertically(-1);
	}
}
