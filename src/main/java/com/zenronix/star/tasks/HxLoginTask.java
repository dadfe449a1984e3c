/*
 * Logs in to the Easemob chat service with the chat id and password stored in preferences, and
 * turns the asynchronous EMCallBack into a Boolean result for doInBackground. A latch holds the
 * background thread until onSuccess or onError fires. Each callback updates the app's chat-login
 * flag and may notify an optional listener. reHxLogin wraps that listener so the outcome arrives
 * as a delayed Handler message.
 */
package com.zenronix.star.tasks;

import android.os.Handler;
import android.os.Message;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.zenronix.star.StarApp;
import com.zenronix.star.util.PreferenceCacheHelper;
import com.zenronix.star.util.StrUtil;
import com.zenronix.star.util.UIKit;
import com.zenronix.star.util.UIUtils;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 环信的登陆
 */
public class HxLoginTask extends AsyncTaskTool<Void, Void, Boolean>{

    private String userId;
    private String pwd;
    private HxLoginResultListener mHxLoginResultListener;

    /**
     * Credentials are read once, when the task is built. Index 0 is the chat user id and index 1
     * the password, as LoginTask stores them.
     */
    public HxLoginTask(){
        String[] hxLoginInfo = PreferenceCacheHelper.getHxLoginInfo(StarApp.getInstance());
        this.userId = hxLoginInfo[0];
        this.pwd = hxLoginInfo[1];
    }

    public HxLoginTask(HxLoginResultListener hxLoginResultListener){
        this();
        mHxLoginResultListener = hxLoginResultListener;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // The flag is set from the login callback, and the task waits for that callback before
        // reading it. The result is true only if onSuccess has run; otherwise it is false.
        final AtomicBoolean result = new AtomicBoolean(false);
        final CountDownLatch latch = new CountDownLatch(1);
        // Without both values no login is attempted, so no callback fires and the latch is never
        // awaited.
        if(!StrUtil.isEmpty(userId) && !StrUtil.isEmpty(pwd)) {
            EMChatManager.getInstance().login(userId, pwd, new EMCallBack() {

                @Override
                public void onSuccess() {
                    StarApp.getInstance().setLoginHx(true);
                    EMChatManager.getInstance().loadAllConversations();
                    // The flag is set before countDown, so the waiting thread sees true once await
                    // returns. The listener runs after countDown, so it may still be running while
                    // doInBackground returns.
                    result.set(true);
                    latch.countDown();
                    if(mHxLoginResultListener != null){
                        mHxLoginResultListener.onSucess();
                    }
                }

                @Override
                public void onProgress(int progress, String status) {

                }

                @Override
                public void onError(final int code, final String message) {
                    StarApp.getInstance().setLoginHx(false);
                    result.set(false);
                    latch.countDown();
                    // The error message goes to a SettingActionTask with action 51 and no result
                    // callback.
                    SettingActionTask settingActionTask = new SettingActionTask(null, 51, message);
                    settingActionTask.executeN();
                    if(mHxLoginResultListener != null){
                        mHxLoginResultListener.onEorror(message);
                    }
                }
            });

            try {
                // This wait has no timeout. If neither callback fires, the task never finishes. On
                // interrupt the flag is restored and the current value, normally false, is
                // returned.
                latch.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return result.get();
        }else {
            // The toast is posted to the main thread, and this call waits for it before returning
            // false.
            UIKit.runOnMainThreadSync(new Runnable() {
                @Override
                public void run() {
                    UIUtils.showToastSafe("聊天账号或者密码为空");
                }
            });
            return false;
        }

    }

    /**
     * Being private, this interface can only be implemented inside this class, so reHxLogin is the
     * one way to attach a listener.
     */
    private interface HxLoginResultListener{
        void onSucess();
        void onEorror(String errorMsg);
    }


    /**
     * Handler message codes: success is 10000 and error is 10001. The delay is 10 milliseconds,
     * the unit the Handler send*Delayed methods use.
     */
    public static final int HX_LOGIN_SUCESS = 10000;
    public static final int HX_LOGIN_ERROR = HX_LOGIN_SUCESS + 1;
    public static final int HX_LOGIN_RESULT_DELAY_TIME = 10;

    /**
     * This builds and starts a separate task that re-reads the stored credentials. The current
     * instance is not run. On error the message text travels in msg.obj.
     */
    public void reHxLogin(final Handler mHandler){
        HxLoginTask hxLoginTask = new HxLoginTask(new HxLoginResultListener() {
            @Override
            public void onSucess() {
                mHandler.sendEmptyMessageDelayed(HX_LOGIN_SUCESS, HX_LOGIN_RESULT_DELAY_TIME);
            }

            @Override
            public void onEorror(String errorMsg) {
                Message msg = mHandler.obtainMessage(HX_LOGIN_ERROR);
                msg.obj = errorMsg;
                mHandler.sendMessageDelayed(msg, HX_LOGIN_RESULT_DELAY_TIME);
            }
        });
        hxLoginTask.execute();
    }
}
