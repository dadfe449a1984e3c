package com.zenronix.star.ui;

import com.ixvodex.star.results.Base;
import com.ixvodex.star.results.ErrCode;
import com.ixvodex.star.results.Pair;
import com.ixvodex.star.results.TopicData;
import com.zenronix.star.R;
import com.zenronix.star.StarApp;
import com.zenronix.star.task.ApiCallback;
import com.zenronix.star.tasks.OpDefine;

import java.util.List;

/**
 * Receives the user's topics (op 8) for CompetitionActivity: they become the joined topics
 * StarApp keeps, and when this contest is among them with a check status the join button turns
 * into the upload button.
 */
public class CompetitionCallback implements ApiCallback {

	private final CompetitionActivity activity;

	public CompetitionCallback(CompetitionActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void callbackNotice(int taskType, Object result) {
		if (taskType != OpDefine.OP_GET_TOPICS || !(result instanceof Pair)) {
			return;
		}
		Pair<Base, List<TopicData>> pair = (Pair<Base, List<TopicData>>) result;
		if (pair.first == null || pair.first.getErrCode() == null || pair.first.getErrCode() != ErrCode.SUCCESS
				|| pair.second == null) {
			return;
		}
		List<TopicData> joined = StarApp.getInstance().getJoinedTopics();
		joined.clear();
		joined.addAll(pair.second);
		for (TopicData topic : pair.second) {
			if (topic.getCheckStatus() == null) {
				continue;
			}
			StarApp.getInstance().addJoinedTopic(topic.getId());
			if (topic.getId() != null && topic.getId().equals(activity.topicId)) {
				activity.actionButton.setText(R.string.create_indent_img);
			}
		}
	}
}
