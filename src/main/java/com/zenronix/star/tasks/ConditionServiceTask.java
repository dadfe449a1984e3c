/*
 * Runs one artist search or lookup against the condition service on a background thread and
 * reports the outcome to a DataResult. The action code selects the call. For searches, object
 * carries the LocalLimitParam and is then replaced by the reply; codes 104, 105 and 140 ignore the
 * argument.
 */
package com.zenronix.star.tasks;

import com.ixvodex.star.params.LocalLimitParam;
import com.zenronix.star.client.StarClient;

public class ConditionServiceTask extends AsyncTaskTool<Void, Void, Object> { 

    private DataResult mDataResult;
    private int whichAction = -1;
    private Object object = null;  

    private Exception mReason;

    @SuppressWarnings("unchecked")
    public ConditionServiceTask(DataResult dataResult, int whichAction, Object object) {
        this.mDataResult = dataResult;
        this.whichAction = whichAction; 
        this.object = object;
    }

    @Override
    protected Object doInBackground(Void... params) {
        return getData();
    }

    @SuppressWarnings("unchecked")
    public Object getData() {
        try {
            // An unmatched code returns the argument unchanged with no reason. A failed call
            // leaves the argument in object and records the exception.
            switch (whichAction) {
                case 105:
                    object = StarClient.getInstance().domIConditionService().getArtistTypes();
                    break;
                case 140:
                    object = StarClient.getInstance().domIConditionService().getArtistTypesV2();
                    break;
                case 104:
                    object = StarClient.getInstance().domIConditionService().getConditionCities();
                    break;
                case 106:
                    // Codes 106, 126, 127, 154 and 155 all cast object to LocalLimitParam; a wrong
                    // type becomes a ClassCastException in mReason.
                    LocalLimitParam hparam = (LocalLimitParam) object;
                    object = StarClient.getInstance().domIConditionService().searchArtists(hparam);
                    break;
                case 126:
                    object = StarClient.getInstance().domIConditionService().searchHotArtists((LocalLimitParam) object);
                    break;

                case 127:
                    object = StarClient.getInstance().domIConditionService().searchAllArtists((LocalLimitParam) object);
                    break;
                case 154:
                    object = StarClient.getInstance().domIConditionService().searchHotPerforms((LocalLimitParam) object);
                    break;
                case 155:
                    object = StarClient.getInstance().domIConditionService().searchAllPerforms((LocalLimitParam) object);
                    break;
            }

        } catch (Exception e) {
            mReason = e;
            e.printStackTrace();
        }

        return object;
    }

    @Override
    protected void onPostExecute(Object result) { 
        if (mDataResult != null) {
            try {
            	mDataResult.onResult(whichAction,result, mReason);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
