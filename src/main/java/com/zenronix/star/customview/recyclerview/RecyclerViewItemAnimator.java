package com.zenronix.star.customview.recyclerview;

import android.support.v7.widget.DefaultItemAnimator;

/**
 * Item animations for the work grids: adds, removes and moves animate, while a changed item is
 * redrawn in place instead of cross-fading, so reloading a cover does not flash.
 */
public class RecyclerViewItemAnimator extends DefaultItemAnimator {

	public RecyclerViewItemAnimator() {
		setSupportsChangeAnimations(false);
	}
}
