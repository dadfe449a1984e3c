package com.zenronix.star.fragment;

import com.zenronix.star.tasks.OpDefine;

/**
 * The circle of ui.FriendCircleActivity: the works of the users the user follows (op 129),
 * listed like the moments.
 */
public class GroupCircleFragment extends MomentsFragment {

	@Override
	protected int getWorksOp() {
		return OpDefine.OP_ATTENTION_FOLLOW_ART_WORKS;
	}
}
