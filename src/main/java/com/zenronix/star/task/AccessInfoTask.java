package com.zenronix.star.task;

import com.ixvodex.star.results.Base;
import com.ixvodex.star.results.OssData;
import com.ixvodex.star.results.Pair;
import com.zenronix.star.StarApp;
import com.zenronix.star.util.PreferenceCacheHelper;

/**
 * Fetches the OSS upload credentials in the background (op 25 of the app's UserActionTask) and
 * keeps them, as the home screen does. The result, or null when the call failed, goes to the
 * callback with the op code.
 */
public class AccessInfoTask extends ApiTask {

	public AccessInfoTask(ApiCallback callback, int taskType, Object param) {
		super(callback, taskType, param);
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
		super.onPostExecute(result);
	}
}
