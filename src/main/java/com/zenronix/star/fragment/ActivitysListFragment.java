package com.zenronix.star.fragment;

import com.zenronix.star.m.activities.HomeActivitysFragment;

/**
 * The events list of the older events screen (ui.ActivitysListActivity): the discover tab's
 * events list.
 */
public class ActivitysListFragment extends HomeActivitysFragment {
}
