package com.zenronix.star.ui;

import com.zenronix.star.task.AccessInfoTask;
import com.zenronix.star.task.ApiCallback;
import com.zenronix.star.tasks.OpDefine;

/**
 * Result of TalentListActivity's OSS credential request (op 25): good credentials are stored for
 * the uploads; on failure the request may be made again at the next share tap.
 */
final class OssCredentialCallback implements ApiCallback {

	private final TalentListActivity activity;

	OssCredentialCallback(TalentListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void callbackNotice(int taskType, Object result) {
		if (taskType != OpDefine.OP_GET_OSSINFO) {
			return;
		}
		if (!AccessInfoTask.keepCredentials(activity, result)) {
			TalentListActivity.clearOssRequest(activity);
		}
	}
}
