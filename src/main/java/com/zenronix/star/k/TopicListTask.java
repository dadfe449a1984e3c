package com.zenronix.star.k;

import android.os.AsyncTask;

import com.zenronix.star.client.StarClient;

/**
 * Fetches the topics (contests) list in the background. The result, a Pair of Base and the
 * list of TopicData, or null when the call failed, goes to the callback with the op code.
 */
public class TopicListTask extends AsyncTask<Void, Void, Object> {

	private final ApiCallback callback;
	private final int taskType;

	/**
	 * The list takes no parameter; param is accepted as the other tasks take one.
	 */
	public TopicListTask(ApiCallback callback, int taskType, Object param) {
		this.callback = callback;
		this.taskType = taskType;
	}

	public void start(Void... params) {
		executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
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

	@Override
	protected void onPostExecute(Object result) {
		if (callback != null) {
			callback.callbackNotice(taskType, result);
		}
	}
}
