/*
 * Supplies the footer-attaching step of LoadMoreContainerBase for a GridViewWithHeaderAndFooter
 * list, so the grid can show a footer row.
 */
package com.zenronix.star.ui.views.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;

import com.zenronix.star.ui.views.GridViewWithHeaderAndFooter;

/**
 * Load more for the GridViewWithHeaderAndFooter inside it.
 */
public class LoadMoreGridViewContainer extends LoadMoreContainerBase {

	public LoadMoreGridViewContainer(Context context) {
		super(context);
	}

	public LoadMoreGridViewContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void addFooterView(AbsListView list, View footer) {
		// Any other list type gets no footer; the call is skipped without an error.
		if (list instanceof GridViewWithHeaderAndFooter) {
			((GridViewWithHeaderAndFooter) list).addFooterView(footer);
		}
	}
}
