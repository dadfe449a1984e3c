package com.zenronix.star.task;

import com.ixvodex.star.params.SignUpParam;
import com.zenronix.star.client.StarClient;

/**
 * Sends a contest sign-up in the background. The result, the server's Base, or null when the
 * call failed, goes to the callback with the op code.
 */
public class SignUpTask extends ApiTask {

	private final SignUpParam param;

	public SignUpTask(ApiCallback callback, int taskType, SignUpParam param) {
		super(callback, taskType, param);
		this.param = param;
	}

	@Override
	protected Object doInBackground(Void... params) {
		try {
			return StarClient.getInstance().doSquareAction().signUp(param);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
