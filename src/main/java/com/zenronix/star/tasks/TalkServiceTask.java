/*
 * Dispatches one talk-service request by action code and reports the result to a DataResult
 * callback. The constructor keeps the code and a single argument in object. getData casts that
 * argument per case and overwrites object with the service's return value. Most cases cast it to
 * LimitParam; 177 uses Integer, 180 TalkParam, 182 TalkLimitParam and 183 a raw List.
 * onPostExecute then forwards the code, that value and any stored exception.
 */
package com.zenronix.star.tasks;

import com.ixvodex.star.params.LimitParam;
import com.ixvodex.star.params.talk.TalkLimitParam;
import com.ixvodex.star.params.talk.TalkParam;
import com.zenronix.star.client.StarClient;

import java.util.List;

public class TalkServiceTask extends AsyncTaskTool<Void, Void, Object> {

    private int whichAction = -1;
    private Object object = null;
    private Exception mReason;
    private DataResult mDataResult;

    public TalkServiceTask(DataResult dataResult, int whichAction, Object object) {
        mDataResult = dataResult;
        this.whichAction = whichAction;
        this.object = object;
    }

    @Override
    protected Object doInBackground(Void... params) {
        return getData();
    }

    /**
     * Codes outside 176 to 183 reach default, so the argument is returned untouched and mReason
     * stays null.
     */
    private Object getData() {

        try {
            switch (whichAction) {
                case 176:
                    object = StarClient.getInstance().domITalkService().getTalkList((LimitParam) object);
                    break;
                case 177:
                    object = StarClient.getInstance().domITalkService().talkDetail((Integer) object);
                    break;
                case 178:
                    object = StarClient.getInstance().domITalkService().newTalkArtWork((LimitParam) object);
                    break;
                case 179:
                    object = StarClient.getInstance().domITalkService().hotTalkArtWork((LimitParam) object);
                    break;
                case 180:
                    object = StarClient.getInstance().domITalkService().editTalk((TalkParam) object);
                    break;
                case 181:
                    object = StarClient.getInstance().domITalkService().tjTalkList((LimitParam) object);
                    break;
                case 182:
                    object = StarClient.getInstance().domITalkService().searchTalk((TalkLimitParam) object);
                    break;
                case 183:
                    object = StarClient.getInstance().domITalkService().addTalk((List) object);
                    break;

                default:
                    break;
            }
        } catch (Exception e) {
            // The exception is stored but not printed. Because object is reassigned only after a
            // successful call, it still holds the original argument here.
            mReason = e;
        }
        return object;
    }

    @Override
    protected void onPostExecute(Object result) {
        if (mDataResult != null) {
            try {
                // Reads the object field rather than the result parameter; both refer to the same
                // value because doInBackground returns object itself. An exception from the
                // callback is printed and swallowed.
                mDataResult.onResult(whichAction, object, mReason);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
