/*
 * A screen for entering a six-character password in one of three modes, chosen by the "action"
 * extra: set a new password, verify the current one, or confirm a new one. Setting a password
 * starts a second copy of this activity in confirm mode and hands it the first entry. Verify and
 * confirm modes encrypt the entry and send it through UserAccountTask, and dataResult handles the
 * reply. A successful confirm finishes the child with RESULT_OK, and onActivityResult then closes
 * the parent as well.
 */
package com.zenronix.star.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.ixvodex.star.results.Base;
import com.zenronix.star.R;
import com.zenronix.star.base.TitleBaseActivity;
import com.zenronix.star.password.GridPasswordView;
import com.zenronix.star.tasks.DataResult;
import com.zenronix.star.tasks.UserAccountTask;
import com.zenronix.star.util.Base64;
import com.zenronix.star.util.LogUtils;
import com.zenronix.star.util.RSAUtils;
import com.zenronix.star.util.ToastUtils;

import java.net.URLEncoder;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 设置密码界面
 */
public class SetPWActivity extends TitleBaseActivity {
    private GridPasswordView mGridPasswordView;
    private TextView tv_tips;
    private Intent intent;
    /**
     * Read from the "action" extra in initView, defaulting to 1; it selects the texts set in
     * setUpView and what onTextChanged does once six characters are in.
     */
    private int action = 1;//1新设密码，2验证密码，3确认密码
    /**
     * Only set in mode 3, from the "psw" extra written by the mode-1 screen; it holds the first
     * entry, which the second entry must equal.
     */
    private String pw = null;

    @Override
    protected View initView() {
        intent = getIntent();
        action = intent.getIntExtra("action", 1);
        View rootView = View.inflate(this, R.layout.layout_setpw, null);
        setUpView(rootView);
        setClickListener();
        return rootView;
    }

    private void setUpView(View rootView) {
        int title = 0;
        int subTitle = 0;
        // For an action other than 1, 2 or 3, title and subTitle stay 0 and are passed on as they
        // are.
        switch (action) {
            case 1:
                title = R.string.txt_password_setting;
                subTitle = R.string.tips_password_setting;
                break;
            case 2:
                title = R.string.txt_password_verification;
                subTitle = R.string.tips_password_for_verification;
                break;
            case 3:
                title = R.string.txt_password_confirm;
                subTitle = R.string.tips_password_confirmed;
                pw = getIntent().getStringExtra("psw");
                break;
        }
        setHeaderTitle(title);
        mGridPasswordView = (GridPasswordView) rootView.findViewById(R.id.gpv_normal);
        tv_tips = (TextView) rootView.findViewById(R.id.tv_tips);
        tv_tips.setText(subTitle);
        // Focus goes to the inner input view first, so the keyboard raised later by the timer task
        // is attached to it.
        mGridPasswordView.getmInputView().requestFocus();
        // The keyboard is requested 300 ms later on a one-shot Timer; the task cancels its own
        // timer after it runs, which ends the timer's background thread.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputManager =
                        (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(mGridPasswordView.getmInputView(), 2);
                inputManager.toggleSoftInput(2, 1);
                timer.cancel();
            }
        }, 300);
    }

    private void setClickListener() {
        mGridPasswordView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onTextChanged(String psw) {
                // The listener fires on every change, and nothing is done until exactly six
                // characters have been entered.
                if (psw.length() != 6) return;
                String password = null;
                switch (action) {
                    // Mode 1 makes no request. It opens this screen again in mode 3 with the first
                    // entry and waits under request code 1.
                    case 1://新设，点击后用户需重新输入密码
                        Intent intent = new Intent(SetPWActivity.this, SetPWActivity.class);
                        intent.putExtra("action", 3);
                        intent.putExtra("psw", psw);
                        startActivityForResult(intent, 1);
                        break;
                    case 2://输入，向服务器请求验证密码
                        // The entry is RSA-encrypted with the embedded key, Base64-encoded, then
                        // URL-encoded, in that order, so it can be sent as a request parameter. If
                        // any step throws, the exception is only printed and the task still starts
                        // with password as it stood at that point.
                        byte[] bytes = psw.getBytes();
                       try {
                           byte[] encodedData = RSAUtils.encryptByPublicKey(bytes,
                                   "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDosvH1gCpQTTZLXGMcSeeqDjWuDVY0+Aab1VbtGJqWdkPd32D4hEUwFjVJ+FJbq7UpvFFDQ3k2y2n/1rzxWapFk/e+BNNCSKP9e6+Of1SLs83So27dgiAeAKmdQoxwfXrgvP1/QRMJJ0i6m3CRRyTlXO+cMGbYqRv1iTT9uaRolQIDAQAB");
                           LogUtils.debug("加密后文字：\r\n" + new String(encodedData));
                           password = Base64.encode(encodedData);
                           password = URLEncoder.encode(password, "UTF-8");
                       } catch (Exception e) {
                           e.printStackTrace();
                       }
                        // The reply comes back to dataResult under op 149.
                        UserAccountTask mAccountTask = new UserAccountTask(dataResult,
                                149, password);
                        mAccountTask.execute();
                        break;
                    case 3://确认，向服务器请求更新密码
                        // If the second entry differs from the first, a toast is shown, the typed
                        // digits stay in place, and no request is sent.
                        if (pw.equals(psw)) {
                            try {
                                byte[] encodedData = RSAUtils.encryptByPublicKey(psw.getBytes(),
                                        "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDosvH1gCpQTTZLXGMcSeeqDjWuDVY0+Aab1VbtGJqWdkPd32D4hEUwFjVJ+FJbq7UpvFFDQ3k2y2n/1rzxWapFk/e+BNNCSKP9e6+Of1SLs83So27dgiAeAKmdQoxwfXrgvP1/QRMJJ0i6m3CRRyTlXO+cMGbYqRv1iTT9uaRolQIDAQAB");
                                LogUtils.debug("加密后文字：\r\n" + new String(encodedData));
                                password = Base64.encode(encodedData);
                                password = URLEncoder.encode(password, "UTF-8");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The entry is encoded as in mode 2 but sent as op 141, and dataResult
                            // handles that reply separately.
                            UserAccountTask act = new UserAccountTask(dataResult, 141, password);
                            act.execute();
                        } else {
                            ToastUtils.showLongToast("两次密码不同");
                        }
                        break;
                }
            }

            @Override
            public void onInputFinish(String psw) {

            }
        });
        // The header's back button runs the normal back handling, hides the keyboard, and then
        // finishes the activity explicitly.
        mTitleHeaderBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SetPWActivity.this.onBackPressed();
                hideKeyboardForCurrentFocus();
                SetPWActivity.this.finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the mode-3 child started with request code 1 reports here. When it returns
        // RESULT_OK, this mode-1 screen also returns RESULT_OK and closes, so the caller gets a
        // single result for the whole set-and-confirm flow.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1://Step3 确定密码
                    setResult(RESULT_OK);
                    finish();
                    break;
            }
        }
    }

    /**
     * Receives both server replies and dispatches on the op code each task was created with.
     */
    public DataResult dataResult = new DataResult() {
        @Override
        public void onResult(int op, Object result, Exception ex) throws Exception {
            Base base = null;
            switch (op) {
                case 149:
                    base = (Base) result;
                    // Code 0 hides the keyboard and returns RESULT_OK. Code -1000 clears the grid
                    // for another try and shows the server's description. Any other code does
                    // nothing.
                    switch (base.getErrCode()) {
                        case 0:
                            hideKeyboardForCurrentFocus();
                            setResult(RESULT_OK);
                            finish();
                            break;
                        case -1000:
                            mGridPasswordView.clearPassword();
                            ToastUtils.showToast(base.getDesc());
                            break;
                    }
                    break;
                case 141:
                    base = (Base) result;
                    // Unlike op 149, a -1000 here only shows the description and leaves the grid
                    // filled.
                    switch (base.getErrCode()) {
                        case 0:
                            ToastUtils.showToast("设置密码成功");
                            setResult(RESULT_OK);
                            hideKeyboardForCurrentFocus();
                            finish();
                            break;
                        case -1000:
                            ToastUtils.showToast(base.getDesc());
                            break;
                    }
                    break;
            }
        }
    };
}
