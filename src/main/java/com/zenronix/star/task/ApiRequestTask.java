package com.zenronix.star.task;

import com.zenronix.star.tasks.DataResult;
import com.zenronix.star.tasks.TribeServiceTask;

/**
 * One tribe or channel request of the older screens (the op codes of the app's TribeServiceTask,
 * e.g. 57 subscribe, 58 unsubscribe, 59 a tribe's channels). The result, or null when the call
 * failed, goes to the listener with the op code.
 */
public class ApiRequestTask {

	private final ProfileUpdateListener listener;
	private final int taskType;
	private final Object param;

	public ApiRequestTask(ProfileUpdateListener listener, int taskType, Object param) {
		this.listener = listener;
		this.taskType = taskType;
		this.param = param;
	}

	public void executeTask() {
		new TribeServiceTask(new DataResult() {
			@Override
			public void onResult(int op, Object result, Exception e) throws Exception {
				if (listener != null) {
					listener.onProfileUpdated(op, e == null && result != param ? result : null);
				}
			}
		}, taskType, param).execute();
	}
}
