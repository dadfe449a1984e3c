/*
 * Runs the sign-up screen, where the user enters a phone number, a password and an SMS
 * verification code. Tapping the get-code label checks the phone number, sends a code request,
 * starts a 60-second countdown thread and installs an SMS observer that fills in a four-digit code
 * from the inbox. The register button checks all three inputs and runs a registration task. Both
 * tasks report to the shared dataResult callback, which branches on op 2 (code request) and op 3
 * (registration). The countdown is coordinated through whatTime and countdownGeneration, which the
 * UI thread and the countdown threads both read and write.
 */
package com.zenronix.star.ui;

import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextPaint;
import android.text.method.SingleLineTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvodex.star.results.Base;
import com.ixvodex.star.results.BaseData;
import com.ixvodex.star.results.UserData;
import com.zenronix.star.NewHomeActivity;
import com.zenronix.star.R;
import com.zenronix.star.StarApp;
import com.zenronix.star.baseActivity.BaseActivity;
import com.zenronix.star.m.homeMe.UserAgreementActivity;
import com.zenronix.star.tasks.DataResult;
import com.zenronix.star.tasks.RegisterTask;
import com.zenronix.star.tasks.UserActionTask;
import com.zenronix.star.util.CommonUtil;
import com.zenronix.star.util.DateUtil;
import com.zenronix.star.util.InputValidUtil;
import com.zenronix.star.util.MobclickAgentUtil;
import com.zenronix.star.util.PreferenceCacheHelper;
import com.zenronix.star.util.StrUtil;
import com.zenronix.star.view.AsteriskPasswordTransformationMethod;
import com.zenronix.star.widget.ClickableTextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 注册Activity
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    // 获得授权码按钮
    private TextView tv_getCode;
    private EditText et_code;
    private TextView remainingTime;
    private EditText etLoginNum;
    private EditText etLoginPass;
    private Button btn_register;
    private ImageView iv_showPassWd;

    private ClickableTextView ctv_userAccept_Text;
    private ClickableTextView ctv_login;

    private String validCode;

    /**
     * Set by checkPhoneNum on every check and read later by both server tasks, so it holds the
     * number from the most recent validation.
     */
    private String phoneNo = null;

    private Base res;
    private BaseData userData;
    /**
     * Set by checkPassWd and used both for registration and for the login info saved on success.
     */
    private String pwd;

    private Handler handler = new Handler();

    private ContentObserver smsContentObserver;

    private static final int WAIT_TIME = 60; // 限制时间60秒

    /**
     * Seconds left on the countdown, shared between threads. A value of 60 lets refreshTime start
     * counting, and setting it to 0 makes a running countdown loop exit.
     */
    private volatile int whatTime = 60;

    /**
     * Each refreshTime call increments this, so a countdown thread whose captured generation no
     * longer matches stops its loop and a restarted countdown never runs alongside an old one.
     */
    private volatile int countdownGeneration = 0;

    private LinearLayout btnBack;

    private TextView main_title;
    private TextView main_right_title;

    /**
     * Taken from the "flag" intent extra; when true, leaving this screen also opens
     * NewHomeActivity.
     */
    private boolean flag = false;

    private StarApp app = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = StarApp.getInstance();
        flag = getIntent().getBooleanExtra("flag", false);
        initView();
        setListener();
    }

    // 点击获取授权码 开始刷新时间
    private void refreshTime() {
        // Captures this countdown's generation before the thread starts, so any later call can
        // retire this one.
        final int generation = ++countdownGeneration;
        new Thread(new Runnable() {
            @Override
            public synchronized void run() {
                // Counting only starts when whatTime is at least 60, so callers must reset it to
                // 60 first. On the first get-code tap it is still at its initial 60.
                if (whatTime >= WAIT_TIME) {
                    // Example: whatTime 60 is decremented to 59 before the one-second sleep, then
                    // 59 is shown. After 60 iterations it reaches 0, the loop ends and the
                    // finished text is posted.
                    while (whatTime > 0 && generation == countdownGeneration) {
                        whatTime--;
                        try {
                            Thread.sleep(1000);
                            // The label is changed only through the main-thread handler. The
                            // posted code reads whatTime when it runs, not when it was posted.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (whatTime != 0) {
                                        remainingTime.setText(getString(
                                                R.string.txt_remaining_time, whatTime));
                                    } else {
                                        //倒计时结束
                                        remainingTime
                                                .setText(getString(R.string.txt_remaining_time_after));
                                        // Re-enabling the label is what lets a tap on it request a
                                        // new code.
                                        remainingTime.setEnabled(true);
                                    }
                                }
                            });
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }).start();
    }

    private void initView() {
        setContentView(R.layout.activity_register);
        main_title = (TextView) findViewById(R.id.main_title);
        main_title.setText(getResources().getString(R.string.txt_register));
        main_right_title = (TextView) findViewById(R.id.main_right_title);
        main_right_title.setVisibility(View.GONE);

        btnBack = (LinearLayout) findViewById(R.id.btnBack);
        etLoginNum = (EditText) findViewById(R.id.et_phone);
        etLoginNum.setInputType(InputType.TYPE_CLASS_PHONE);

        etLoginPass = (EditText) findViewById(R.id.etLoginPass);
        iv_showPassWd = (ImageView) findViewById(R.id.iv_showpasswd);

        et_code = (EditText) findViewById(R.id.et_code);
        et_code.setInputType(InputType.TYPE_CLASS_PHONE);
        tv_getCode = (TextView) findViewById(R.id.tv_getcode);
        remainingTime = (TextView) findViewById(R.id.remainingTime);

        ctv_userAccept_Text = (ClickableTextView) findViewById(R.id.ctv_useraccept_text);

        // The clickable span runs from the start of the agreement title to the end of the
        // sentence. The title is looked up in the same literal, so start is never -1.
        String sumContent = "创建帐号即代表您同意《我来秀用户协议》";
        int start = sumContent.indexOf("《我来秀用户协议》");
        int end = sumContent.length();
        ctv_userAccept_Text.setTextWithClickContent(sumContent,
                new ClickableTextView.ClickableContent(start, end) {
                    @Override
                    public void onClick(View v) {
                        // 注册协议
                        Intent intent = new Intent(RegisterActivity.this, UserAgreementActivity.class);
                        startActivity(intent);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(getResources().getColor(R.color.color_ffb400));
                        ds.setUnderlineText(false);
                    }
                });
        btn_register = (Button) findViewById(R.id.btn_resgiter);

        ctv_login = (ClickableTextView) findViewById(R.id.ctv_login);
        sumContent = "已有帐号？直接登录";
        start = sumContent.indexOf("直接登录");
        end = sumContent.length();
        ctv_login.setTextWithClickContent(sumContent, new ClickableTextView.ClickableContent(
                start, end) {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RegisterActivity.this,LoginAcitvity.class);
                // Tells the login screen that it was opened from registration.
                intent.putExtra("RegisterActivity", "RegisterActivity");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.color_ffb400));
                ds.setUnderlineText(false);
            }
        });
    }

    /**
     * Routes every interactive view to the single onClick switch below.
     */
    private void setListener() {
        remainingTime.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        tv_getCode.setOnClickListener(this);
        iv_showPassWd.setOnClickListener(this);
        btn_register.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_showpasswd:
                // 点击事件 change
                if (iv_showPassWd.isSelected()) {
                    iv_showPassWd.setSelected(false);
                    etLoginPass
                            .setTransformationMethod(new AsteriskPasswordTransformationMethod());// 隐藏密码
                } else {
                    iv_showPassWd.setSelected(true);
                    etLoginPass
                            .setTransformationMethod(SingleLineTransformationMethod
                                    .getInstance());// 显示密码
                }
                // After the transformation changes, the cursor is moved to the length of the
                // trimmed text.
                String str = etLoginPass.getText().toString().trim();

                if (str != null) {
                    etLoginPass.setSelection(str.length());
                }
                break;
            // Order matters: the request goes out first, the countdown starts while whatTime is
            // still 60, and the SMS observer is registered. The get-code text is then swapped for
            // the disabled countdown label, so this branch is reached only once per screen.
            case R.id.tv_getcode:
                // 获取验证码
                if (checkPhoneNum()) {
                    // 点击获取验证码---统计
                    MobclickAgentUtil
                            .clickStatistic("RegisterOrForgetpwdViewCtl_getVerifyCodeBtnTouchUpInside");

                    // 从服务器获取授权码
                    getAuthCodeFromServer();
                    refreshTime();
                    registerContentObserverForListenerSms();
                    tv_getCode.setVisibility(View.GONE);
                    remainingTime.setEnabled(false);
                    remainingTime.setVisibility(View.VISIBLE);
                }
                break;
            // The label is enabled only after a countdown finishes or a code request fails with
            // -1000. It is disabled at once to block repeated taps and re-enabled if the phone
            // number is invalid.
            case R.id.remainingTime:
                if (remainingTime.isEnabled()) {
                    remainingTime.setEnabled(false);
                    if (!checkPhoneNum()) {
                        remainingTime.setEnabled(true);
                        break;
                    }
                    // Resetting to 60 satisfies the start condition in refreshTime, and the
                    // generation increment stops any older thread.
                    whatTime = 60;
                    remainingTime.setText(getString(R.string.txt_remaining_time,
                            whatTime));
                    refreshTime();
                    // 从服务器获取授权码
                    getAuthCodeFromServer();
                }
                break;
            case R.id.btn_resgiter:
                // The phone number and the password must both pass before the code is read. An
                // empty code stops registration with a prompt.
                if (this.checkPhoneNum() && this.checkPassWd()) {
                    validCode = et_code.getText().toString().trim();
                    if (StrUtil.isEmpty(validCode)) {
                        showToast("请输入验证码");
                        break;
                    }

                    MobclickAgentUtil
                            .clickStatistic("RegisterViewCtl_registerBtnTouchUpInside");

                    showProgressDialog("正在注册...");
                    // Op 3 routes the result to the registration branch of dataResult. The
                    // channel, platform string, OS release and device brand are sent together with
                    // the credentials.
                    RegisterTask actionTask = new RegisterTask(this.dataResult,
                            3, this.phoneNo, this.pwd, this.validCode,
                            CommonUtil.getUmengChannel(this),
                            CommonUtil.getVersionPlatformString(this),
                            Build.VERSION.RELEASE, Build.BRAND);
                    actionTask.execute();
                }
                break;
            case R.id.btnBack:
                if (flag) {
                    Intent intent = new Intent(RegisterActivity.this,
                            NewHomeActivity.class);
                    startActivity(intent);
                }
                // Zero ends any running countdown loop before the activity finishes.
                whatTime = 0;
                finish();
                break;
        }
    }

    private class SmsContentObserver extends ContentObserver {

        public SmsContentObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // 在收件箱中取得最近一条短信
            String[] projection = new String[]{"body"};
            // The query gives no sort order; only the first row the provider returns for the inbox
            // is examined.
            Cursor cursor = getContentResolver().query(
                    Uri.parse("content://sms/inbox"), projection, null, null,
                    null);
            // 验证码
            String validCode = null;
            if (cursor.moveToFirst()) {
                String smsbody = cursor.getString(cursor
                        .getColumnIndex("body"));
                // The field is filled and unfocused only when a code is found. Otherwise it is
                // left as the user typed it.
                if ((validCode = verifySmsForGetingCode(smsbody)) != null) {
                    et_code.setText(validCode);
                    et_code.clearFocus();
                }
            }
            cursor.close();
            super.onChange(selfChange);

        }

        private String verifySmsForGetingCode(String smsbody) {
            // Only messages containing the auto_code_rule text are searched. The pattern takes the
            // first run of exactly four digits that has no digit on either side: "code 4821 valid"
            // gives "4821", "123456" gives nothing, and "12345 or 6789" gives "6789".
            if (smsbody.contains(getString(R.string.auto_code_rule))) {
                Pattern p = Pattern
                        .compile("(?<![0-9])([0-9]{4})(?![0-9])");
                Matcher m = p.matcher(smsbody);
                if (m.find()) {
                    return m.group();
                }
            }
            return null;

        }

    }

    /**
     * 校验手机号
     */
    private boolean checkPhoneNum() {
        // Returns true only for a non-empty number accepted by isMobileNO. As a side effect it
        // updates phoneNo and clears the field when the format is rejected.
        boolean result = false;
        phoneNo = etLoginNum.getText().toString().trim();
        if (StrUtil.isEmpty(phoneNo)) {
            showToast(getResources().getString(R.string.input_phone_please2));
        } else {
            boolean bool = InputValidUtil.isMobileNO(phoneNo);
            if (!bool) {
                showToast(getResources().getString(R.string.input_correct_please));
                etLoginNum.setText("");
            } else {
                result = true;
            }
        }
        return result;
    }

    /**
     * 校验登录密码
     */
    private boolean checkPassWd() {
        // The trimmed text is stored in pwd before validation, and isPassword is given a length
        // range of 6 to 12.
        boolean result = false;
        this.pwd = etLoginPass.getText().toString().trim();
        if (pwd != null) {
            if (!InputValidUtil.isPassword(pwd, 6, 12)) {
                showToast("密码应输入6-12位英文或者数字组合");
            } else {

                result = true;
            }
        } else {
            showToast("请输入密码");
        }
        return result;
    }

    /**
     * 向服务器请求授权码
     */
    private void getAuthCodeFromServer() {
        // Op 2 sends the result to the code-request branch of dataResult, with the phone number
        // from the last successful checkPhoneNum.
        UserActionTask actionTask = new UserActionTask(dataResult, 2,
                this.phoneNo, null, null, 1);
        actionTask.execute();
    }

    /**
     * Shared callback for both tasks, told apart by op. Null results are ignored in both branches.
     */
    private DataResult dataResult = new DataResult() {

        @Override
        public void onResult(int op, Object result, Exception error)
                throws Exception {
            switch (op) {
                //验证码
                case 2:
                    if (result != null) {
                        res = (Base) result;
                        switch (res.getErrCode()) {
                            // On -1000 the server description is shown and the countdown is forced
                            // to zero, so the label at once offers a resend.
                            case -1000:
                                showToast(res.getDesc());
                                whatTime = 0;
                                remainingTime
                                        .setText(getString(R.string.txt_remaining_time_after));
                                remainingTime.setEnabled(true);
                                break;
                            case 0:
                                showToast("验证码发送成功");
                                break;
                            default:
                                break;
                        }
                    }
                    break;
                //注册
                case 3:
                    // The dialog opened before RegisterTask is dismissed for every registration
                    // result, including null.
                    removeProgressDialog();
                    if (result != null) {
                        userData = (BaseData) result;
                        switch (userData.getErrCode()) {
                            case -1000:
                                showToast(userData.getDesc());
                                break;
                            // On success, login and chat credentials are saved, the user id is
                            // set, default user data is stored and the profile completion screen
                            // is opened. The SMS observer is removed because the code is no longer
                            // needed.
                            case 0:

                                // 友盟点击统计
                                MobclickAgentUtil
                                        .clickStatistic("RegisterViewCtl_registerSuccess");

                                // 保存登录状态
                                PreferenceCacheHelper.setLoginInfo(
                                        RegisterActivity.this, phoneNo, pwd);

                                // 跳转到完善信息页面
                                Intent intent = new Intent(RegisterActivity.this,ImprovePersonalInfor.class);
                                startActivity(intent);
                                app.setLogin(true);

                                //保存环信账号
                                PreferenceCacheHelper.setHxLoginInfo(RegisterActivity.this, String.valueOf(userData.getId()), userData.getPwd());


                                // 设置环信id
                                StarApp.getInstance().setUserId(userData.getId(), false);


                                // The default profile uses a fixed sign and an age of the current
                                // four-digit year minus 1990.
                                UserData user = new UserData();
                                user.setAstrology("摩羯座");// 默认值
                                user.setId(userData.getId());
                                user.setAge(Integer.valueOf(DateUtil.getCurrentDate("yyyy")) - 1990);
                                PreferenceCacheHelper.setUser(RegisterActivity.this, user);
                                if (smsContentObserver != null) {
                                    getContentResolver().unregisterContentObserver(smsContentObserver);
                                    smsContentObserver = null;
                                }
                                finish();
                                break;
                            default:
                                break;
                        }
                    }
                    break;
            }
        }
    };

    /**
     * 注册短信监听
     */
    private void registerContentObserverForListenerSms() {
        // Watches all SMS content so that the arrival of the code triggers onChange.
        smsContentObserver = new SmsContentObserver(handler);
        getContentResolver().registerContentObserver(
                Uri.parse("content://sms"), true, smsContentObserver);
    }

    @Override
    public void onBackPressed() {
        // The base call already handles back navigation. The home jump and the countdown stop
        // mirror the back button branch in onClick.
        super.onBackPressed();

        if (flag) {
            Intent intent = new Intent(RegisterActivity.this,
                    NewHomeActivity.class);
            startActivity(intent);
        }
        whatTime = 0;
        finish();
    }

    @Override
    protected void onDestroy() {
        // The observer is unregistered here as well, since it stays registered on every exit path
        // except successful registration.
        if (smsContentObserver != null) {
            getContentResolver().unregisterContentObserver(smsContentObserver);
            smsContentObserver = null;
        }
        super.onDestroy();
    }
}
