/*
 * Logs the user in with the account and password saved in preferences plus the device id, then
 * stores the returned user data locally. On a zero error code it also saves the chat credentials
 * and login state. The server's Base status is always reported to the DataResult with action code
 * 1, or null if any step threw.
 */
package com.zenronix.star.tasks;

import android.telephony.TelephonyManager;
import android.util.Log;

import com.ixvodex.star.params.LoginParam;
import com.ixvodex.star.results.Base;
import com.ixvodex.star.results.Pair;
import com.ixvodex.star.results.UserData;
import com.zenronix.star.StarApp;
import com.zenronix.star.client.StarClient;
import com.zenronix.star.util.CommonUtil;
import com.zenronix.star.util.PreferenceCacheHelper;

/**
 * login
 */
public class LoginTask extends AsyncTaskTool<Void, Void, Base> {
    private static final String TAG = "LoginTask";
    private StarApp mApp;
    private DataResult mDataResult;
    private Exception mReason;

    public LoginTask(StarApp app, DataResult dataResult) {
        mApp = app;
        mDataResult = dataResult;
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

        Base base = null;
        try {
            // getDeviceId is sent with the login as the device identifier.
            TelephonyManager tm = (TelephonyManager)mApp.getSystemService(mApp.TELEPHONY_SERVICE);
            UserData userData = null;
            LoginParam loginParam = new LoginParam();
            // Index 0 is the account and index 1 the password.
            String[] loginInfo = PreferenceCacheHelper.getLoginInfo(mApp);
            Log.d(TAG, "loginInfo:"+loginInfo[0]);
            loginParam.setAccount(loginInfo[0]);
            loginParam.setPwd(loginInfo[1]);
            loginParam.setDeviceId(tm.getDeviceId());
            Pair<Base, UserData> info;
            info = StarClient.getInstance().doUserAction().login(loginParam);
            if(info != null) {
                base = info.first;
                userData = info.second;
            }
            // For error codes 501 and 502 the branch is empty, so no local state is written and
            // base is returned as is.
            if (base != null && base.getErrCode() != null && (501 == base.getErrCode().intValue() || 502 == base.getErrCode().intValue())) {
            	
            }else {

                if(userData != null){
                    // An account that is a phone number marks the login type as phone. Other
                    // accounts leave the stored login type untouched.
                    if(CommonUtil.isPhoneNumeric(loginParam.getAccount())){
                        PreferenceCacheHelper.setUserLoginType(mApp, "phone");
                    }
                    /**
                     * 设置用户头像，背景图，其他信息，再次设置
                     */
                    UserData locality = PreferenceCacheHelper.getUser(mApp);
                    userData.setCover(locality.getCover());
                    userData.setMedia(locality.getMedia());
                    PreferenceCacheHelper.setUser(mApp, userData);
                }
                // Only a zero error code saves the chat id and password that HxLoginTask later
                // reads. It also records the user id, login flag and user type 1.
                if (base != null && base.getErrCode().intValue() == 0) {
                    PreferenceCacheHelper.setHxLoginInfo(mApp, String.valueOf(userData.getId()), userData.getPwd());
                    mApp.setUserId(userData.getId(),true);
                    mApp.setLogin(true);
                    PreferenceCacheHelper.setUserType(mApp.getApplicationContext(), 1);
                }

            }
        } catch (Exception e) {
            // Any exception, including one from the preference or cast steps, discards a partly
            // read base, so the caller sees a null result with mReason set.
            mReason = e;
            base = null;
        }
        return base;
    }

    @Override
    protected void onPostExecute(Base result) {

        // This check for codes 501 and 502 has an empty body, so it does not affect the callback
        // below.
        if (result != null && result.getErrCode() != null
                && ((501 == result.getErrCode().intValue() || 502 == result.getErrCode().intValue()))) {

        }


        if (mDataResult != null) {
            try {
                // The action code is fixed at 1 because this task serves only the login action.
                mDataResult.onResult(1, result, mReason);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
