/*
 * Runs settings calls in the background: reading and editing user settings, sending feedback,
 * fetching dictionary versions and checking for an update. The constructor's object supplies any
 * request argument and is overwritten by the response, which goes to the DataResult listener with
 * any caught exception.
 */
package com.zenronix.star.tasks;

import com.ixvodex.star.params.SettingParam;
import com.zenronix.star.client.StarClient;

public class SettingActionTask extends AsyncTaskTool<Void, Void, Object> {
	private DataResult mDataResult;
	private int whichAction = -1;
	private Object object = null;
	private Exception mReason;

	public SettingActionTask(DataResult dataResult, int whichAction, Object object) {
		mDataResult = dataResult;
		this.whichAction = whichAction;
		this.object = object;
	}

	@Override
	protected Object doInBackground(Void... params) {
		return getData();
	}

	private Object getData() {
		try {
			switch (whichAction) {
			case OpDefine.OP_GET_USERSETTING:
				object = StarClient.getInstance().doSettingAction().getUserSetting();
				break;
			case OpDefine.OP_EDIT_SETTING:
				SettingParam param = (SettingParam) object;
				object = StarClient.getInstance().doSettingAction().editSetting(param);
				break;
			case OpDefine.OP_EM_FEEDBACK:
				String sparam = (String) object;
				object = StarClient.getInstance().doSettingAction().emFeedback(sparam);
				break;
			case OpDefine.GET_DICTVERSIONS:
				object = StarClient.getInstance().doSettingAction().getDictVersions();
				break;
			case OpDefine.OP_CHECK_VERSION:
				object = StarClient.getInstance().doSettingAction().versionUpData();
				break;
			// An unlisted code leaves object as given to the constructor, and the listener
			// receives that value.
			default:
				break;
			}
		} catch (Exception e) {
			// On failure object is not overwritten, so for OP_EDIT_SETTING or OP_EM_FEEDBACK the
			// listener gets its own argument back beside the exception.
			mReason = e;
		}
		return object;
	}

	@Override
	protected void onPostExecute(Object result) {
		if (mDataResult != null) {
			try {
				// Passes the object field rather than result; both hold the same value because
				// getData returns that field.
				mDataResult.onResult(whichAction, object, mReason);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
