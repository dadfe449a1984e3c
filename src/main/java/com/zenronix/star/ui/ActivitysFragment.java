package com.zenronix.star.ui;

import com.zenronix.star.m.activities.RankingListFragment;

/**
 * The "activity" tab of ActivitysDetailsNewActivity: the ranked works of the topic the screen
 * was started with ("bannerData").
 */
public class ActivitysFragment extends RankingListFragment {
}
