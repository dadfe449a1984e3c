/*
 * Stand-in for flyco tablayout's OnTabSelectListener: told when a tab is tapped, whether it was
 * another tab (onTabSelect) or the one already selected (onTabReselect).
 */
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {

	void onTabSelect(int position);

	void onTabReselect(int position);
}
