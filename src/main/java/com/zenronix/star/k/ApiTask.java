package com.zenronix.star.k;

/**
 * One backend request of the older screens, run in the background, as the task package's ApiTask
 * runs it. The op codes and their parameters are those of the app's UserActionTask (e.g. 25 the
 * OSS upload credentials, no parameter); the result, or null when the call failed, goes to the
 * callback with the op code.
 */
public class ApiTask extends com.zenronix.star.task.ApiTask {

	public ApiTask(ApiCallback callback, int taskType, Object param) {
		super(callback, taskType, param);
	}

	public void start(Void... params) {
		startTask(params);
	}
}
