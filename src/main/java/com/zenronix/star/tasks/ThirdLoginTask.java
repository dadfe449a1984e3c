/*
 * Logs in with a third-party account and, when the server accepts it, stores the returned user
 * locally and marks the app as logged in. login calls thirdAccountLoginV2, which returns a pair of
 * a status Base and a UserData. Unless the status code is 501 or 502, the user is merged with the
 * locally cached cover and media and saved along with the third-party uid. A code of 0
 * additionally sets the chat login info, user id, login flag and user type. onPostExecute reports
 * to the callback under code 93.
 */
package com.zenronix.star.tasks;

import com.ixvodex.star.params.ThirdAccountParam;
import com.ixvodex.star.results.Base;
import com.ixvodex.star.results.Pair;
import com.ixvodex.star.results.UserData;
import com.zenronix.star.StarApp;
import com.zenronix.star.client.StarClient;
import com.zenronix.star.util.PreferenceCacheHelper;
import com.zenronix.star.util.StrUtil;

public class ThirdLoginTask extends AsyncTaskTool<Void, Void, Base> {

    private ThirdAccountParam mThirdAccountParam;
    private StarApp mApp;
    private Exception mReason;
    private DataResult mDataResult;

    public ThirdLoginTask(StarApp app, DataResult dataResult, ThirdAccountParam thirdAccountParam) {
        this.mApp = app;
        this.mDataResult = dataResult;
        this.mThirdAccountParam = thirdAccountParam;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Base doInBackground(Void... params) {
        return login();
    }

    public Base login() {
        Base res = null;
        // Both stay null when the service returns a null pair, which skips every persistence step
        // and makes login return null.
        UserData userData = null;
        try {
            Pair<Base, UserData> info = StarClient.getInstance().doIThirdAccountService().thirdAccountLoginV2(mThirdAccountParam);
            if (info != null) {
                res = info.first;
                userData = info.second;
            }
            // The boxed error code is compared with equals, so a null code cannot throw here;
            // codes 501 and 502 skip all local saving.
            if (res != null && res.getErrCode() != null
                    && (Integer.valueOf(501).equals(res.getErrCode()) || Integer.valueOf(502).equals(res.getErrCode()))) {

            } else {
                if (userData != null) {
                    // Cover and media are copied from the cached user, so the values already
                    // stored locally survive the save below.
                    UserData locality = PreferenceCacheHelper.getUser(mApp);
                    userData.setCover(locality.getCover());
                    userData.setMedia(locality.getMedia());
                    if (StrUtil.isEmpty(userData.getPhoto())) { // 头像URL为空时，保存第三方登录时的头像URL
                        userData.setPhoto(mThirdAccountParam.getIconUrl());
                    }
                    PreferenceCacheHelper.setUser(mApp, userData);
                    PreferenceCacheHelper.setThirdUid(mThirdAccountParam.getUsid());
                }

                // Only code 0 marks the session as logged in; with any other code the user saved
                // above is kept, but the login state is not changed.
                if (res != null && res.getErrCode() == 0) {
                    PreferenceCacheHelper.setHxLoginInfo(mApp, String.valueOf(userData.getId()), userData.getPwd());
                    mApp.setUserId(userData.getId(), true);
                    mApp.setLogin(true);
                    PreferenceCacheHelper.setUserType(mApp.getApplicationContext(), 2);

                }
            }
        } catch (Exception e) {
            mReason = e;
            // Any exception discards the partial result, so the callback sees null plus the
            // exception.
            res = null;
        }
        return res;
    }

    @Override
    protected void onPostExecute(Base result) {
        if (result != null && result.getErrCode() != null) {
        }
        if (mDataResult != null) {
            try {
                // The action code is fixed here rather than passed in, so the callback identifies
                // this task's result by 93.
                mDataResult.onResult(93, result, mReason);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
