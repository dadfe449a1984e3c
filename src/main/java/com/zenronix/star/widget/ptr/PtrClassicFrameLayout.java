/*
 * Every constructor runs initViews, which builds the classic header and registers it with the
 * frame.
 */
package com.zenronix.star.widget.ptr;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A PtrFrameLayout with the classic text header above its content.
 */
public class PtrClassicFrameLayout extends PtrFrameLayout {

	public PtrClassicFrameLayout(Context context) {
		super(context);
		initViews();
	}

	public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public PtrClassicFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	private void initViews() {
		// The header is set as the header view and also registered as a UI handler, so it moves
		// with the pull and receives each stage change.
		PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(getContext());
		setHeaderView(header);
		addPtrUIHandler(header);
	}
}
