/*
 * Logs the saved user back in on a background thread, using credentials cached in preferences. On
 * success it updates the cached user and the app's login state, then reports the outcome to a
 * DataResult under action code 1. login() chooses third-party or account login from the stored
 * user type and splits the returned pair into a status and a user. It then uses the error code to
 * decide what to save.
 */
package com.zenronix.star.tasks;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.ixvodex.star.params.LoginParam;
import com.ixvodex.star.params.ThirdAccountParam;
import com.ixvodex.star.results.Base;
import com.ixvodex.star.results.Pair;
import com.ixvodex.star.results.UserData;
import com.zenronix.star.StarApp;
import com.zenronix.star.client.StarClient;
import com.zenronix.star.util.CommonUtil;
import com.zenronix.star.util.PreferenceCacheHelper;

public class AutoLoginTask extends AsyncTaskTool<Void, Void, Base> {

    private StarApp mApp;
    private DataResult mDataResult;
    private Exception mReason;

    public AutoLoginTask(StarApp app, DataResult dataResult) {
        mApp = app;
        mDataResult = dataResult;
    }

    @Override
    protected Base doInBackground(Void... params) {
        return login();
    }

    public Base login() {

        Base result = null;
        try {
            TelephonyManager tm = (TelephonyManager) mApp.getSystemService(Context.TELEPHONY_SERVICE);
            UserData user = null;

            int userType = PreferenceCacheHelper.getUserType(mApp);

            LoginParam loginParam = new LoginParam();
            // The device id is set even for third-party login, where loginParam is never sent.
            loginParam.setDeviceId(tm.getDeviceId());
            Pair<Base, UserData> info;
            switch (userType) {
                case 2:// 第三方登录
                    String uid = PreferenceCacheHelper.getThirdUid();
                    ThirdAccountParam mThirdAccountParam = new ThirdAccountParam(uid, null, null, null, null, null, null,
                            null, null, null, null, null);
                    info = StarClient.getInstance().doIThirdAccountService().thirdAccountLogin(mThirdAccountParam);
                    break;
                case 1:// 手机号码登录
                // Type 1 and any unknown type both use the stored account and password, read as
                // elements 0 and 1.
                default:
                    String[] loginInfo = PreferenceCacheHelper.getLoginInfo(mApp);
                    loginParam.setAccount(loginInfo[0]);
                    loginParam.setPwd(loginInfo[1]);
                    info = StarClient.getInstance().doUserAction().login(loginParam);
                    break;
            }

            if (info != null) {
                result = info.first;
                user = info.second;
            }

            // Codes 501 and 502 leave all cached data and login state untouched; any other code,
            // including a null code, still saves a returned user.
            if (result != null && result.getErrCode() != null
                    && (Integer.valueOf(501).equals(result.getErrCode()) || Integer.valueOf(502).equals(result.getErrCode()))) {// 用户不存在或密码错误

            } else {
                if (user != null) {
                    if (userType == 1 && CommonUtil.isPhoneNumeric(loginParam.getAccount())) {
                        PreferenceCacheHelper.setUserLoginType(mApp, "phone");
                    }

                    // The cover and media from the cached user overwrite those in the reply before
                    // the user is saved back.
                    UserData httpUserData = PreferenceCacheHelper.getUser(mApp);
                    user.setCover(httpUserData.getCover());
                    user.setMedia(httpUserData.getMedia());

                    PreferenceCacheHelper.setUser(mApp, user);

                }
                // Only code 0 marks the app logged in. This step reads the id and password from
                // user, so a code 0 reply without a user ends in the catch below.
                if (result != null && Integer.valueOf(0).equals(result.getErrCode())) {
                    PreferenceCacheHelper.setHxLoginInfo(mApp, String.valueOf(user.getId()), user.getPwd());
                    mApp.setUserId(user.getId(), true);
                    mApp.setLogin(true);
                }

            }
        } catch (Exception e) {
            // Any exception returns null, so the callback sees a null result together with the
            // reason.
            result = null;
            mReason = e;
        }
        return result;
    }

    @Override
    protected void onPostExecute(Base result) {
        if (result != null && result.getErrCode() != null) {

        }
        if (mDataResult != null) {
            try {
                // The action code is always 1 for this task.
                mDataResult.onResult(1, result, mReason);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
