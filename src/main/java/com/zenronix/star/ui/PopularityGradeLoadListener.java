package com.zenronix.star.ui;

import android.content.Context;

import com.ixvodex.star.results.Base;
import com.ixvodex.star.results.CharmLevelInfo;
import com.ixvodex.star.results.ErrCode;
import com.ixvodex.star.results.Pair;
import com.zenronix.star.task.ApiCallback;

/**
 * Result of PopularityGradeActivity's level request (op 45): on success the level and charm
 * count are kept in the preferences the screen shows first next time, and the screen shows the
 * whole info; otherwise the screen shows that loading failed.
 */
final class PopularityGradeLoadListener implements ApiCallback {

	private final PopularityGradeActivity activity;

	PopularityGradeLoadListener(PopularityGradeActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void callbackNotice(int taskType, Object result) {
		if (activity.isFinishing()) {
			return;
		}
		if (result instanceof Pair) {
			Pair<Base, CharmLevelInfo> pair = (Pair<Base, CharmLevelInfo>) result;
			if (pair.first != null && pair.first.getErrCode() != null && pair.first.getErrCode() == ErrCode.SUCCESS
					&& pair.second != null) {
				CharmLevelInfo info = pair.second;
				activity.getSharedPreferences("iv_popularity_value", Context.MODE_PRIVATE).edit()
						.putInt("iv_value", info.getLevel()).commit();
				activity.getSharedPreferences("tv_popularity_value", Context.MODE_PRIVATE).edit()
						.putInt("tv_value", info.getCharms()).commit();
				activity.charmInfo = info;
				activity.hideLoading();
				activity.showCharmInfo();
				return;
			}
		}
		activity.showLoadFailed();
	}
}
