package com.zenronix.star.ui;

import android.widget.Toast;

import com.ixvodex.star.results.Base;
import com.ixvodex.star.results.ErrCode;
import com.zenronix.star.task.ApiCallback;
import com.zenronix.star.tasks.OpDefine;
import com.zenronix.star.util.UserUtils;

/**
 * Result of PublishAnnunciateActivity's text announcement (op 100): on success the publish state
 * is cleared and the screen closes; otherwise the server's message (or a network hint) is shown
 * and the text stays for another try.
 */
final class AnnunciateCallback implements ApiCallback {

	private final PublishAnnunciateActivity activity;

	AnnunciateCallback(PublishAnnunciateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void callbackNotice(int taskType, Object result) {
		if (taskType != OpDefine.ADD_USER_NOTICE || activity.isFinishing()) {
			return;
		}
		if (result instanceof Base) {
			Base base = (Base) result;
			if (base.getErrCode() != null && base.getErrCode() == ErrCode.SUCCESS) {
				Toast.makeText(activity, "通告发布成功", Toast.LENGTH_SHORT).show();
				UserUtils.setPublishState(activity, 0);
				activity.finish();
				return;
			}
			if (base.getDesc() != null) {
				Toast.makeText(activity, base.getDesc(), Toast.LENGTH_SHORT).show();
				return;
			}
		}
		Toast.makeText(activity, "通告发布失败，请检查网络", Toast.LENGTH_SHORT).show();
	}
}
