/*
 * Supplies the footer-attaching step of LoadMoreContainerBase for a plain ListView.
 */
package com.zenronix.star.ui.views.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * Load more for the ListView inside it.
 */
public class LoadMoreListViewContainer extends LoadMoreContainerBase {

	public LoadMoreListViewContainer(Context context) {
		super(context);
	}

	public LoadMoreListViewContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void addFooterView(AbsListView list, View footer) {
		// The footer is added with no data and as not selectable, so it does not act as a
		// clickable item; other list types get no footer.
		if (list instanceof ListView) {
			((ListView) list).addFooterView(footer, null, false);
		}
	}
}
