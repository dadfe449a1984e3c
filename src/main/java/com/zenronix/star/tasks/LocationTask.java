/*
 * Reads the app's last known location in doInBackground and hands it, or the exception that was
 * thrown, to a DataResult together with the action code.
 */
package com.zenronix.star.tasks;

import com.zenronix.star.StarApp;

public class LocationTask extends AsyncTaskTool<Void, Void, Object> {

    private DataResult mDataResult;

    private int whichAction = -1;
    private Exception mReason;

    /**
     * The object argument is accepted but not stored. Location lookup needs no input.
     */
    public LocationTask(DataResult dataResult, int action, Object object) {
        mDataResult = dataResult;
        whichAction = action;
    }

    @Override
    protected Object doInBackground(Void... params) {
        return getData();
    }

    private Object getData() {

        Object object = null;
        try {
            // On failure this stays null and the exception is both kept and printed.
            object= StarApp.getInstance().getLastKnownLocationOrThrow();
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
                mDataResult.onResult(whichAction, result, mReason);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
