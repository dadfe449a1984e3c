package com.zenronix.star.task;

import com.zenronix.star.client.StarClient;

/**
 * Fetches the topics (contests) list in the background. The result, a Pair of Base and the list
 * of TopicData, or null when the call failed, goes to the callback with the op code.
 */
public class TopicListTask extends ApiTask {

	/**
	 * The list takes no parameter; param is accepted as the other tasks take one.
	 */
	public TopicListTask(ApiCallback callback, int taskType, Object param) {
		super(callback, taskType, param);
	}

	@Override
	protected Object doInBackground(Void... params) {
		try {
			return StarClient.getInstance().doActivityAction().getTopics();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
