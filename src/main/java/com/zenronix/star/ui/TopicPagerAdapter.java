/*
 * Serves the activity's tabFragments and tabTitles arrays to a FragmentPagerAdapter. The page
 * count comes from tabFragments alone, so tabTitles needs at least as many entries.
 */
package com.zenronix.star.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * The tabs of CompetitionActivity: its tab fragments under its tab titles.
 */
public class TopicPagerAdapter extends FragmentPagerAdapter {

	private final CompetitionActivity activity;

	public TopicPagerAdapter(CompetitionActivity activity, FragmentManager fm) {
		super(fm);
		this.activity = activity;
	}

	@Override
	public Fragment getItem(int position) {
		// Returns the activity's own fragment instance rather than building one.
		return activity.tabFragments[position];
	}

	@Override
	public int getCount() {
		return activity.tabFragments.length;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return activity.tabTitles[position];
	}
}
