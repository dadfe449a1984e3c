/*
 * Fetches a discovery list of up to five entries from the tribe service in doInBackground, then
 * passes the result and any caught exception to the DataResult callback, tagged with the action
 * code given at construction. The action code does not choose the request. The optional
 * constructor object is overwritten by the service result, and is returned as is if the call
 * throws.
 */
package com.zenronix.star.tasks;

import com.ixvodex.star.params.LimitParam;
import com.zenronix.star.client.StarClient;

public class DiscoverActionTask extends AsyncTaskTool<Void, Void, Object> {

    private DataResult mDataResult;
    private int mWhichAction = -1;
    private Object mObject = null;
    private Exception mReason;

    public DiscoverActionTask(DataResult dataResult, int action) {
        mDataResult = dataResult;
        mWhichAction = action;
    }

    public DiscoverActionTask(DataResult dataResult, int action, Object object) {
        mDataResult = dataResult;
        mWhichAction = action;
        mObject = object;
    }

    @Override
    protected Object doInBackground(Void... params) {
        return getData();
    }

    private Object getData() {
        try {
            LimitParam param = new LimitParam();
            param.setLimit(5);
            mObject = StarClient.getInstance().doTribeService().discovery(param);
        } catch (Exception e) {
            mReason = e;
        }
        return mObject;
    }

    @Override
    protected void onPostExecute(Object result) {
        // A callback that throws is caught and printed, so it never escapes this method.
        super.onPostExecute(result);
        if (mDataResult != null) {
            try {
                mDataResult.onResult(mWhichAction, result, mReason);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
