package com.zenronix.star.fragment;

/**
 * The circle of ui.FriendCircleActivity: the works of the users the user follows (op 129),
 * listed like the moments.
 */
public class GroupCircleFragment extends MomentsFragment {

	@Override
	protected int getWorksOp() {
		return 129;
	}
}
