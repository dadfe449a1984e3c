package com.zenronix.star.refreashtabview;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The loading layouts of one PullToRefreshBase that belong together (those of the base and those a
 * subclass adds), gathered so they can be handled as one.
 */
public class LoadingLayoutProxy {

	private final Set<LoadingLayout> mLayouts = new LinkedHashSet<LoadingLayout>();

	public void addLayout(LoadingLayout layout) {
		if (layout != null) {
			mLayouts.add(layout);
		}
	}
}
