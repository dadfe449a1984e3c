package com.zenronix.star.ui;

import android.content.Intent;

import com.ixvodex.star.results.Base;
import com.ixvodex.star.results.ErrCode;
import com.zenronix.star.task.AccessInfoTask;
import com.zenronix.star.task.ApiCallback;
import com.zenronix.star.tasks.OpDefine;

/**
 * Results of ApplyActivity's requests: op 25 stores the OSS upload credentials the id photo
 * upload needs; op 27 is the sign-up itself, which on success returns result 200 (with
 * "openPopWindows", so the contest screen offers the upload popup) and closes the screen.
 */
final class ApplyCallback implements ApiCallback {

	private final ApplyActivity activity;

	ApplyCallback(ApplyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void callbackNotice(int taskType, Object result) {
		switch (taskType) {
		case OpDefine.OP_GET_OSSINFO:
			AccessInfoTask.keepCredentials(activity, result);
			break;
		case OpDefine.OP_ADD_SIGNUP:
			activity.dismissProgressDialog();
			if (result instanceof Base) {
				Base base = (Base) result;
				if (base.getErrCode() != null && base.getErrCode() == ErrCode.SUCCESS) {
					activity.showToast("报名成功");
					Intent data = new Intent();
					data.putExtra("openPopWindows", true);
					activity.setResult(200, data);
					activity.finish();
				} else {
					activity.showToast(base.getDesc() != null ? base.getDesc() : "报名失败");
				}
			} else {
				activity.showToast("报名失败，请检查网络");
			}
			break;
		}
	}
}
