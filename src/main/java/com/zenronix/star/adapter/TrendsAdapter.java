package com.zenronix.star.adapter;

import android.content.Context;

import com.ixvodex.star.results.FriendActData;
import com.zenronix.star.m.homeMe.UserTrendsAdapter;
import com.zenronix.star.task.ApiCallback;
import com.zenronix.star.tasks.DataResult;

import java.util.List;

/**
 * The friend activity rows of the older trends screen (ui.TrendsActivity): the rows of the
 * current trends list, with request results handed to an ApiCallback.
 */
public class TrendsAdapter extends UserTrendsAdapter {

	public TrendsAdapter(Context context, List<FriendActData> trends, final ApiCallback callback) {
		super(context, trends, new DataResult() {
			@Override
			public void onResult(int whichAction, Object result, Exception reason) throws Exception {
				if (callback != null) {
					callback.callbackNotice(whichAction, reason == null ? result : null);
				}
			}
		});
	}
}
