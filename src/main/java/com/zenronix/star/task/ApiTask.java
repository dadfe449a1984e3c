package com.zenronix.star.task;

import android.os.AsyncTask;

import com.zenronix.star.tasks.UserActionTask;

/**
 * One backend request of the older screens, run in the background. The op codes and their
 * parameters are those of the app's UserActionTask (e.g. 28 a user's detail with a LimitParam,
 * 40 / 44 unfollow / follow a user id, 45 with no parameter); the result, or null when the call
 * failed, goes to the callback with the op code. RequestTask, AccessInfoTask, TopicListTask and
 * SignUpTask build on it.
 */
public class ApiTask extends AsyncTask<Void, Void, Object> {

	private final ApiCallback callback;
	private final int taskType;
	private final Object param;

	public ApiTask(ApiCallback callback, int taskType) {
		this(callback, taskType, null);
	}

	public ApiTask(ApiCallback callback, int taskType, Object param) {
		this.callback = callback;
		this.taskType = taskType;
		this.param = param;
	}

	public void startTask(Void... params) {
		executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
	}

	@Override
	protected Object doInBackground(Void... params) {
		Object result = new UserActionTask(null, taskType, param).getData();
		// On failure UserActionTask hands back the parameter itself.
		return result == param ? null : result;
	}

	@Override
	protected void onPostExecute(Object result) {
		if (callback != null) {
			callback.callbackNotice(taskType, result);
		}
	}
}
