package com.zenronix.star.task;

/**
 * One backend request of the older screens, run in the background. The op codes and their
 * parameters are those of the app's UserActionTask (e.g. 67 friend activity with a LimitParam,
 * 100 a notice with a NoticeParam); the result, or null when the call failed, goes to the
 * callback with the op code.
 */
public class RequestTask extends ApiTask {

	public RequestTask(ApiCallback callback, int taskType, Object param) {
		super(callback, taskType, param);
	}
}
