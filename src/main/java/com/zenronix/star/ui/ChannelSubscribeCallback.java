package com.zenronix.star.ui;

import com.ixvodex.star.results.Base;
import com.ixvodex.star.results.ErrCode;
import com.zenronix.star.task.ProfileUpdateListener;
import com.zenronix.star.tasks.OpDefine;
import com.zenronix.star.util.ToastUtil;

/**
 * The answer to subscribing (57) or unsubscribing (58) a channel: on success the channel screen
 * shows the new state and remembers the change for its result; otherwise a toast tells it failed.
 */
class ChannelSubscribeCallback implements ProfileUpdateListener {


	private final ChannelDetailsActivity activity;

	ChannelSubscribeCallback(ChannelDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProfileUpdated(int taskType, Object result) {
		if (activity.isFinishing()) {
			return;
		}
		Base base = result instanceof Base ? (Base) result : null;
		if (base == null || base.getErrCode() == null || base.getErrCode() != ErrCode.SUCCESS) {
			ToastUtil.show(activity, "操作失败，请稍后再试");
			return;
		}
		boolean subscribed = taskType == OpDefine.OP_DO_SUBSCIBE;
		activity.onSubscribeChanged(subscribed);
		// Any value but the default mode makes the screen return the changed channel.
		activity.currentMode = subscribed ? activity.subscribeMode : 0;
		ToastUtil.show(activity, subscribed ? "订阅成功" : "已取消订阅");
	}
}
