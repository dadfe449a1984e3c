/*
 * Reads or updates the user's score data in the background through StarClient's score service. The
 * call is chosen from the action code, and the result goes to a DataResult listener. The single
 * object field carries the request argument in and the response out.
 */
package com.zenronix.star.tasks;

import com.ixvodex.star.params.DataParam;
import com.zenronix.star.client.StarClient;

public class ScoreTask extends AsyncTaskTool<Void, Void, Object> {
	private DataResult mDataResult;
	private int whichAction = -1;
	private Object object = null;
	private Exception mReason;

	public ScoreTask(DataResult dataResult, int action, Object object) {
		mDataResult = dataResult;
		whichAction = action;
		this.object = object;

	}

	/**
	 * Leaves object null, which suits every handled code except OP_ADDUSERSCORE, since that one
	 * reads a DataParam from it.
	 */
	public ScoreTask(DataResult dataResult, int action) {
		mDataResult = dataResult;
		whichAction = action;

	}

	@Override
	protected Object doInBackground(Void... params) {
		return getData();
	}

	public Object getData() {
		try {
			// An unhandled code leaves object untouched, so the listener gets back whatever was
			// passed to the constructor, or null.
			switch (whichAction) {
			case OpDefine.OP_GET_USER_NUM_INFO:
				this.object = StarClient.getInstance().domIScoreService().getFansCount();
				break;
			case OpDefine.OP_GETUSERPRIVILEGEINFO:
				this.object = StarClient.getInstance().domIScoreService().getUserPrivliege();
				break;
			case OpDefine.OP_GETTODAYSCORE:
				this.object = StarClient.getInstance().domIScoreService().getTodayScore();
				break;
			case OpDefine.OP_GETSCOREINTRO:
				this.object = StarClient.getInstance().domIScoreService().getScoreIntro();
				break;
			case OpDefine.OP_ADDUSERSCORE:
				this.object = StarClient.getInstance().domIScoreService().addUserScore((DataParam) this.object);
				break;

			}

		} catch (Exception e) {
			// If the call or the DataParam cast throws, object keeps its previous value. The
			// listener then receives the original argument rather than null, so the reason has to
			// be checked first.
			this.mReason = e;
		}
		return this.object;
	}

	@Override
	protected void onPostExecute(Object result) {
		if (mDataResult != null) {
			try {
				mDataResult.onResult(whichAction, result, mReason);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
