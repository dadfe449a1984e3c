/*
 * Runs one gift-service request in doInBackground, selected by the action code, and sends the
 * result with any caught exception to a DataResult in onPostExecute. As in the other tasks, the
 * object field carries the request parameter in and the response out.
 */
package com.zenronix.star.tasks;

import com.ixvodex.star.params.GiftParam;
import com.ixvodex.star.params.LimitParam;
import com.zenronix.star.client.StarClient;

public class GivingGiftTask extends AsyncTaskTool<Void, Void, Object> {

    private DataResult mDataResult;

    private int whichAction = -1;
    private Object object = null;
    private Exception mReason;

    public GivingGiftTask(DataResult dataResult, int action) {
        mDataResult = dataResult;
        whichAction = action;
    }

    public GivingGiftTask(DataResult dataResult, int action, Object object) {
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
            // Code 157 lists gifts and 159 lists a user's gifts, both from a LimitParam. Code 158
            // sends a gift described by a GiftParam.
            switch (whichAction) {
                case 157:
                    LimitParam gift_list = (LimitParam) object;
                    object = StarClient.getInstance().domIGiftService().getGifts(gift_list);
                    break;
                case 158:
                    GiftParam giftparam = (GiftParam) object;
                    object = StarClient.getInstance().domIGiftService().giveGift(giftparam);
                    break;
                case 159:
                    LimitParam giftUserList = (LimitParam) object;
                    object = StarClient.getInstance().domIGiftService().getUserGifts(giftUserList);
                    break;

            }
        } catch (Exception e) {
            mReason = e;
        }
        // After a failure or an unlisted code this is still the input parameter, not a response.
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
