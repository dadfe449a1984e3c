package com.zenronix.star.ui;

import com.ixvodex.star.results.Base;
import com.ixvodex.star.results.OssData;
import com.ixvodex.star.results.Pair;
import com.zenronix.star.k.ApiCallback;
import com.zenronix.star.util.PreferenceCacheHelper;

/**
 * Result of TalentListActivity's OSS credential request (op 25): good credentials are stored for
 * the uploads; on failure the request may be made again at the next share tap.
 */
final class OssCredentialCallback implements ApiCallback {

	private final TalentListActivity activity;

	OssCredentialCallback(TalentListActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void callbackNotice(int taskType, Object result) {
		if (taskType != 25) {
			return;
		}
		if (result instanceof Pair) {
			Pair<Base, OssData> pair = (Pair<Base, OssData>) result;
			if (pair.first != null && pair.first.getErrCode() != null && pair.first.getErrCode() == 0
					&& pair.second != null) {
				PreferenceCacheHelper.setUserOSS(activity, pair.second);
				return;
			}
		}
		TalentListActivity.clearOssRequest(activity);
	}
}
