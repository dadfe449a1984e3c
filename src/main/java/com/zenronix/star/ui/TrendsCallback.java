/*
 * Handles the answer to the friend-activity request. On success the returned items are appended to
 * the list TrendsActivity shows, and then each is passed to TrendsDao.add in a task run through
 * ActionDispatcher. On an error code, the server's description is shown as a toast.
 */
package com.zenronix.star.ui;

import com.ixvodex.star.results.Base;
import com.ixvodex.star.results.ErrCode;
import com.ixvodex.star.results.FriendActData;
import com.ixvodex.star.results.Pair;
import com.zenronix.star.dao.TrendsDao;
import com.zenronix.star.task.ApiCallback;
import com.zenronix.star.tasks.OpDefine;
import com.zenronix.star.util.ActionDispatcher;
import com.zenronix.star.util.ToastUtils;

import java.util.List;

/**
 * Receives the friend activity from the server (op 67) for TrendsActivity: the items are added
 * under the ones shown and stored, as the current trends screen does.
 */
public class TrendsCallback implements ApiCallback {

	private final TrendsActivity activity;

	public TrendsCallback(TrendsActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void callbackNotice(int taskType, Object result) {
		// Other task types, and answers that are not a Pair, are ignored with no message.
		if (taskType != OpDefine.OP_GET_FRIEND_ACTS || !(result instanceof Pair)) {
			return;
		}
		Pair<Base, List<FriendActData>> pair = (Pair<Base, List<FriendActData>>) result;
		Base base = pair.first;
		// Without a Base or an error code nothing shows, not even a toast.
		if (base == null || base.getErrCode() == null) {
			return;
		}
		if (base.getErrCode() == ErrCode.SUCCESS) {
			final List<FriendActData> trends = pair.second;
			if (trends != null) {
				activity.displayedTrends.addAll(trends);
				activity.adapter.notifyDataSetChanged();
				// The list view is updated first. Storing goes through ActionDispatcher, so the
				// loop of TrendsDao.add calls does not run inside this callback.
				ActionDispatcher.getInstance().execute(new Runnable() {
					@Override
					public void run() {
						for (FriendActData trend : trends) {
							TrendsDao.add(trend);
						}
					}
				});
			}
		} else if (base.getDesc() != null) {
			ToastUtils.showToastShort(activity, base.getDesc());
		}
	}
}
