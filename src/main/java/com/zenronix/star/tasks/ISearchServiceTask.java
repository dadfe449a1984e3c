/*
 * Runs one search-service request in doInBackground, picked by the action code, with the
 * constructor object as its parameter. It then reports the result and any exception to a
 * DataResult in onPostExecute. Unlike the friend and gift tasks, the input is kept separate from
 * the result, so a failed or unlisted request yields null rather than the input.
 */
package com.zenronix.star.tasks;

import com.ixvodex.star.params.LimitParam;
import com.ixvodex.star.params.SearchParam;
import com.zenronix.star.client.StarClient;

public class ISearchServiceTask extends AsyncTaskTool<Void, Void, Object> {

	private DataResult mDataResult;

	private int whichAction = -1;
	private Object mObject = null;
	private Exception mReason;

	public ISearchServiceTask(DataResult dataResult, int action, Object object) {
		mDataResult = dataResult;
		whichAction = action;
		// This object is only read, as the parameter cast inside getData. It is never replaced by
		// the response.
		this.mObject = object;
	}

	@Override
	protected Object doInBackground(Void... params) {
		return getData();
	}

	/**
	 * On any failure the exception is printed and kept in mReason, and the result is null. An
	 * unlisted action code reaches onResult as a null result with a null reason.
	 */
	private Object getData() {
		Object object = null;
		try {
			// Codes 33, 79, 81 and 82 expect a SearchParam and code 78 a LimitParam. Passing the
			// other type raises ClassCastException, which is caught below.
			switch (whichAction) {
			// 搜索作品
			case 33:
				SearchParam param = (SearchParam) mObject;
				object = StarClient.getInstance().doISearchService()
						.searchArtWorks(param);
				break;
			// 获取首页推荐的标签
			case 78:
				LimitParam lparam = (LimitParam) mObject;
				object = StarClient.getInstance().doISearchService()
						.getSearchLabels(lparam);
				break;
			// 全局搜索
			case 79:
				SearchParam pgParam = (SearchParam) mObject;
				object = StarClient.getInstance().doISearchService()
						.searchGlobal(pgParam);
				break;
			// 搜用户
			case 81:
				SearchParam puParam = (SearchParam) mObject;
				object = StarClient.getInstance().doISearchService()
						.searchUsers(puParam);
				break;
			// 搜频道
			case 82:
				SearchParam pcParam = (SearchParam) mObject;
				object = StarClient.getInstance().doISearchService()
						.searchChannels(pcParam);
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
			mReason = e;
		}
		return object;
	}

	@Override
	protected void onPostExecute(Object result) {
		// With no DataResult the search still runs, but its result is dropped.
		if (mDataResult != null) {
			try {
				mDataResult.onResult(whichAction, result, mReason);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
