/*
 * Runs one of four prize service requests, chosen by action code, and delivers the outcome to a
 * DataResult callback. The object field holds the request argument first and the response
 * afterwards. When an exception occurs, it is stored and object is returned unchanged.
 */
package com.zenronix.star.tasks;

import com.ixvodex.star.params.LimitParam;
import com.zenronix.star.client.StarClient;

public class UserPrizeTask extends AsyncTaskTool<Void, Void, Object> {

    private DataResult mDataResult;

    private int whichAction = -1;
    private Exception mReason;
    private Object object = null;

    public UserPrizeTask(DataResult dataResult, int action) {
        mDataResult = dataResult;
        whichAction = action;
    }

    public UserPrizeTask(DataResult dataResult, int action, Object object) {
        mDataResult = dataResult;
        whichAction = action;
        this.object = object;
    }

    @Override
    protected Object doInBackground(Void... params) {
        return getData();
    }

    public Object getData() {
        try {
            // An unlisted code matches no case, so object is returned as given with no exception
            // recorded.
            switch (whichAction) {
                case 191:
                    object = StarClient.getInstance().domIPrizeService().getPrizes();
                    break;
                case 192:
                    object = StarClient.getInstance().domIPrizeService().doPrize((Integer) object);
                    break;
                case 190:
                    object = StarClient.getInstance().domIPrizeService().getPrizeList((LimitParam) object);
                    break;
                case 193:
                    object = StarClient.getInstance().domIPrizeService().getPrizeDetail();
                    break;
            }
        } catch (Exception e) {
            // When a call throws, object still holds its input, such as the Integer for 192, and
            // that input reaches the callback as the result.
            mReason = e;
        }
        return object;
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
