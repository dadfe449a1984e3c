package com.zenronix.star.task;

import android.os.AsyncTask;

import com.ixvodex.star.results.Base;
import com.ixvodex.star.results.OssData;
import com.ixvodex.star.results.Pair;
import com.zenronix.star.StarApp;
import com.zenronix.star.tasks.UserActionTask;
import com.zenronix.star.util.PreferenceCacheHelper;

/**
 * Fetches the OSS upload credentials in the background (op 25 of the app's UserActionTask) and
 * keeps them, as the home screen does. The result, or null when the call failed, goes to the
 * callback with the op code.
 */
public class AccessInfoTask extends AsyncTask<Void, Void, Object> {

	private final ApiCallback callback;
	private final int taskType;
	private final Object param;

	public AccessInfoTask(ApiCallback callback, int taskType, Object param) {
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

	@SuppressWarnings("unchecked")
	@Override
	protected void onPostExecute(Object result) {
		if (result instanceof Pair) {
			Pair<Base, ?> pair = (Pair<Base, ?>) result;
			if (pair.first != null && pair.first.getErrCode() != null && pair.first.getErrCode() == 0
					&& pair.second instanceof OssData) {
				PreferenceCacheHelper.setUserOSS(StarApp.getInstance(), (OssData) pair.second);
			}
		}
		if (callback != null) {
			callback.callbackNotice(taskType, result);
		}
	}
}
