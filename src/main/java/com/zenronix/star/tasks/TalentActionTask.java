/*
 * Runs one talent-related request chosen by an integer action code and hands the outcome to a
 * DataResult callback. The constructor stores the code, the callback and a single input object.
 * getData casts that input to the type the chosen call expects and replaces the field with the
 * call's result. onPostExecute then passes the code, the result and any caught exception to the
 * callback.
 */
package com.zenronix.star.tasks;

import com.ixvodex.star.params.LimitParam;
import com.zenronix.star.client.StarClient;

public class TalentActionTask extends AsyncTaskTool<Void, Void, Object> {
	private int whichAction = -1;
	/**
	 * Holds the input until getData runs and the response afterwards; an unlisted code leaves the
	 * input in place, and that input is returned as the result.
	 */
	private Object object = null;
    private Exception mReason;
	private DataResult mDataResult;

	public TalentActionTask(DataResult dataResult, int action, Object object) {
		this.mDataResult = dataResult;
		this.whichAction = action;
		this.object = object;
	}
	
	@Override
	protected Object doInBackground(Void... params) {
		return getData();
	}
	
	
	public Object getData() {

		try {
			// Every case casts object to LimitParam, so an input of another type throws
			// ClassCastException, which is caught below and kept in mReason.
			switch (whichAction) {
			case 8:
				LimitParam lparam = (LimitParam) object;
				object = StarClient.getInstance().doTalentAction().getTopics(lparam);
				break;

			case 9:
				object = StarClient.getInstance().doTalentAction()
						.getTalentList((LimitParam) object);
			    break;
			case 10:
				LimitParam hparam = (LimitParam) object;
				object = StarClient.getInstance().doTalentAction().getHotTalents(hparam);
				break;
			case 11:
				LimitParam param = (LimitParam) object;
				object = StarClient.getInstance().doTalentAction().getLatestTalents(param);
				break;
			case 13:
				LimitParam limitParam = (LimitParam) object;
				object = StarClient.getInstance().doTalentAction().getMyTalents(limitParam);
				break;
            case 38:
                LimitParam lp = (LimitParam)object;
                object = StarClient.getInstance().doTalentAction().getMyFollowTalents(lp);
			default:
				break;
			}

		} catch (Exception e) {
			// object is only reassigned after a successful call, so on failure the callback
			// receives the original input together with the exception.
			mReason = e;
			e.printStackTrace();
		}

		return object;
	}


	@Override
	protected void onPostExecute(Object result) {
		if (mDataResult != null) {
			try {
				// Wrapped so that an exception thrown by the callback is printed rather than
				// propagated.
				mDataResult.onResult(whichAction, result, mReason);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	
}
