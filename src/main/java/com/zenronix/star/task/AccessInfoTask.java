package com.zenronix.star.task;

import android.content.Context;

import com.ixvodex.star.results.Base;
import com.ixvodex.star.results.ErrCode;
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

	/**
	 * Keeps the credentials of a successful op 25 answer (a Pair of Base and OssData) for the
	 * uploads; tells whether there were any to keep.
	 */
	@SuppressWarnings("unchecked")
	public static boolean keepCredentials(Context context, Object result) {
		if (result instanceof Pair) {
			Pair<Base, ?> pair = (Pair<Base, ?>) result;
			if (pair.first != null && pair.first.getErrCode() != null && pair.first.getErrCode() == ErrCode.SUCCESS
					&& pair.second instanceof OssData) {
				PreferenceCacheHelper.setUserOSS(context, (OssData) pair.second);
				return true;
			}
		}
		return false;
	}

	@Override
	protected void onPostExecute(Object result) {
		keepCredentials(StarApp.getInstance(), result);
		super.onPostExecute(result);
	}
}
