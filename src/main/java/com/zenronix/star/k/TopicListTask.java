package com.zenronix.star.k;

/**
 * Fetches the topics (contests) list in the background, as the task package's TopicListTask does.
 * The result, a Pair of Base and the list of TopicData, or null when the call failed, goes to the
 * callback with the op code.
 */
public class TopicListTask extends com.zenronix.star.task.TopicListTask {

	public TopicListTask(ApiCallback callback, int taskType, Object param) {
		super(callback, taskType, param);
	}

	public void start(Void... params) {
		startTask(params);
	}
}
