package com.zenronix.star.k;

import android.os.AsyncTask;

import com.ixvodex.star.params.SignUpParam;
import com.zenronix.star.client.StarClient;

/**
 * Sends a contest sign-up in the background. The result, the server's Base, or null when the
 * call failed, goes to the callback with the op code.
 */
public class SignUpTask extends AsyncTask<Void, Void, Object> {

	private final ApiCallback callback;
	private final int taskType;
	private final SignUpParam param;

	public SignUpTask(ApiCallback callback, int taskType, SignUpParam param) {
		this.callback = callback;
		this.taskType = taskType;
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

	@Override
	protected void onPostExecute(Object result) {
		if (callback != null) {
			callback.callbackNotice(taskType, result);
		}
	}
}
