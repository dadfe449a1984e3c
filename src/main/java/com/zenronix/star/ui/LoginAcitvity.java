/*
 * Runs the login screen, offering account-and-password login and third-party login through QQ,
 * WeChat or Sina via UMShareAPI. The password path validates the input, stores the credentials and
 * runs a LoginTask whose reply reaches dataResult. The third-party path sets mPlatform and the
 * profile key names, asks UMShareAPI for profile data, builds a ThirdAccountParam and runs a
 * ThirdLoginTask whose reply reaches thirdDataResult. The isFromGuide and comefrom extras, read
 * once in initView, decide whether cancel, back and a successful login open NewHomeActivity before
 * this screen finishes, while a -1003 third-party reply opens the account-binding screen instead.
 */
package com.zenronix.star.ui;

import android.content.Intent;
import android.text.Editable;
import android.text.InputType;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixvodex.star.params.ThirdAccountParam;
import com.ixvodex.star.results.Base;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zenronix.star.NewHomeActivity;
import com.zenronix.star.R;
import com.zenronix.star.StarApp;
import com.zenronix.star.base.TitleBaseActivity;
import com.zenronix.star.baseActivity.AppManager;
import com.zenronix.star.m.homeMe.account.ThirdAccountBindActivity;
import com.zenronix.star.tasks.DataResult;
import com.zenronix.star.tasks.LoginTask;
import com.zenronix.star.tasks.ThirdLoginTask;
import com.zenronix.star.util.InputValidUtil;
import com.zenronix.star.util.MobclickAgentUtil;
import com.zenronix.star.util.PreferenceCacheHelper;
import com.zenronix.star.util.StrUtil;
import com.zenronix.star.widget.ClickableTextView;

import java.util.Date;
import java.util.Map;

/**
 * 登录界面
 *
 */
public class LoginAcitvity extends TitleBaseActivity implements View.OnClickListener {
    /**
     * 注册
     */
    private ClickableTextView register;
    private TextView forget_the_password;
    private EditText etLoginId;
    private EditText etLoginPass;
    private Button btnSubmit;
    private String userId;
    private String userpassWd;
    private StarApp app = null;
    /**
     * Platform chosen by the last tapped social button; doOauthVerify and both auth listeners
     * branch on it.
     */
    private SHARE_MEDIA mPlatform = null;
    private View mRootView;
    /**
     * Short platform code ("qq", "wx" or "sina") sent in ThirdAccountParam and used to pick the
     * success statistic event; it stays null until doOauthVerify handles a platform.
     */
    private String mPlatformName = null;
    /**
     * mKey_name through mKey_uid are the map keys under which the platform's profile reply holds
     * name, gender, avatar URL and user id; doOauthVerify sets them per platform, with WeChat
     * reading its id from "openid" and the other two from "uid".
     */
    private String mKey_name = null;
    private String mKey_sex = null;
    private String mKey_iconUrl = null;
    private String mKey_uid = null;
    /**
     * Set when the starting intent carried the "RegisterActivity" extra; a non-empty value makes a
     * successful login open NewHomeActivity, and it is passed on to the binding screen.
     */
    private String comefrom = null;
    private boolean isFromGuide;//是否从引导页过来

    @Override
    protected View initView() {
        // The layout is inflated first because initViews looks up every widget through mRootView.
        mRootView = View.inflate(this, R.layout.activity_login_layout, null);
        comefrom = getIntent().getStringExtra("RegisterActivity");
        isFromGuide = getIntent().getBooleanExtra("fromGuide",false);
        // initViews must run before initData: it assigns the EditTexts that initData fills and
        // attaches the watcher that reacts to that filling.
        initViews();
        initData();
        // app is only needed when a login task is built on a click, so assigning it after the
        // views is early enough.
        app = StarApp.getInstance();
        return mRootView;
    }

    private void initData() {
        // Prefills saved credentials; index 0 holds the account and index 1 the password, the same
        // order setLoginInfo receives them in onClick.
        String[] loginInfo = PreferenceCacheHelper.getLoginInfo(this);
        if (loginInfo != null) {
            if (!StrUtil.isEmpty(loginInfo[0])) {
                // The account is set before the password on purpose: setting it fires the watcher
                // that empties the password box, so the password set next survives.
                etLoginId.setText(loginInfo[0]);
            }
            if (!StrUtil.isEmpty(loginInfo[1])) {
                etLoginPass.setText(loginInfo[1]);
            }
        }
    }

    private void initViews() {

        setHeaderTitle(getString(R.string.login));
        TextView tvLeft = getTitleHeaderBar().getLeftTextView();
        tvLeft.setText("取消");
        tvLeft.setVisibility(View.VISIBLE);
        tvLeft.setTextSize(15);
        tvLeft.setTextColor(getResources().getColor(R.color.color_ff6600));
        tvLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Arriving from the guide, the home screen is opened before finishing so the user
                // lands there rather than on whatever lies beneath.
                if(isFromGuide){
                    Intent intent = new Intent(LoginAcitvity.this, NewHomeActivity.class);
                    startActivity(intent);
                }
                finish();
            }
        });
        register = (ClickableTextView) mRootView.findViewById(R.id.register);
        setRegisterListener();
        forget_the_password = (TextView) mRootView.findViewById(R.id.forget_the_password);
        forget_the_password.setOnClickListener(this);
        etLoginId = (EditText) mRootView.findViewById(R.id.etLoginId);
        // Phone input class brings up the phone-number keypad for the account field.
        etLoginId.setInputType(InputType.TYPE_CLASS_PHONE);
        etLoginPass = (EditText) mRootView.findViewById(R.id.etLoginPass);
        btnSubmit = (Button) mRootView.findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(this);
        mRootView.findViewById(R.id.ib_wechat).setOnClickListener(this);
        mRootView.findViewById(R.id.ib_qq).setOnClickListener(this);
        mRootView.findViewById(R.id.ib_sina).setOnClickListener(this);
        etLoginId.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit to the account, including a programmatic setText, clears the password
                // so a saved password is not sent with a different account.
                etLoginPass.setText("");
            }
        });

        AppManager.getAppManager().addActivity(this);

    }

    private void setRegisterListener() {
        String sumContent = "还没有注册？马上注册";
        // With the 10-character text "还没有注册？马上注册", start is 6 and end is 10, so only the last four
        // characters "马上注册" act as the link.
        int start = sumContent.indexOf("马上注册");
        int end = sumContent.length();
        register.setTextWithClickContent(sumContent, new ClickableTextView.ClickableContent(start, end) {
            @Override
            public void onClick(View view) {
                MobclickAgentUtil.clickStatistic("RegisterRightNow_BtnTouchUpInside");
                Intent intent = new Intent(LoginAcitvity.this, RegisterActivity.class);
                if (isFromGuide) {
                    // Carries the guide origin to the register screen, since this screen finishes
                    // right after starting it.
                    intent.putExtra("flag", true);
                }
                startActivity(intent);
                finish();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Overrides the link look: colored text without the default underline.
                ds.setColor(getResources().getColor(R.color.color_ffb400));
                ds.setUnderlineText(false);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSubmit :

                userId = etLoginId.getText().toString().trim();
                userpassWd = etLoginPass.getText().toString().trim();
                // Checks run in order: empty account, then password format; each failure shows a
                // toast and leaves the switch before the progress dialog or any task starts.
                if (!TextUtils.isEmpty(userId)) {
                    if (userpassWd != null) { // 判断密码
                        // The 6 and 12 are the length bounds handed to the validator, matching the
                        // toast text; a 5-character password stops here.
                        if (!InputValidUtil.isPassword(userpassWd, 6, 12)) {
                            showToast("密码应输入6-12位英文或者数字组合");
                            break;
                        }

                        showProgressDialog("正在登录");
                        MobclickAgentUtil.clickStatistic("LogInViewCtl_systemAccountLogInBtnTouchUpInside");
                        String[] loginInfo = PreferenceCacheHelper.getLoginInfo(this);
                        // When the saved account differs from the one typed, the unread-trend flag
                        // and count are reset so the previous account's counts are not shown; a
                        // first login with nothing saved skips this.
                        if (null != loginInfo && null != loginInfo[0] && !loginInfo[0].equals(userId)) {
                            // 不是同一账号登录，清除信息流
                            PreferenceCacheHelper.setIsHasUnreadTrends(false);
                            PreferenceCacheHelper.setTrendsUnreadNum(0);
                        }
                        // Credentials are saved before the task runs, so they are stored even if
                        // the login then fails, and initData will prefill them next time.
                        PreferenceCacheHelper.setLoginInfo(LoginAcitvity.this, userId, userpassWd);
                        // The reply comes back through dataResult, which closes the progress
                        // dialog opened above.
                        LoginTask autoLoginTask = new LoginTask(app, dataResult);
                        autoLoginTask.execute();

                    } else {
                        showToast("请输入密码");
                    }
                } else {
                    showToast("账号不能为空");
                }
                break;
            case R.id.forget_the_password : // 忘记密码
                AppManager.getAppManager().addActivity(this);
                Intent fIntent = new Intent(this, ResetPasswordActivity.class);
                startActivity(fIntent);
                break;
            case R.id.ib_wechat :
                MobclickAgentUtil.clickStatistic("LogInViewCtl_wxAccountLogInBtnTouchUpInside");
                // Each social button only records the platform; doOauthVerify reads mPlatform to
                // choose the request and the key names.
                mPlatform = SHARE_MEDIA.WEIXIN;
                doOauthVerify();
                break;
            case R.id.ib_qq :
                MobclickAgentUtil.clickStatistic("LogInViewCtl_qqAccountLogInBtnTouchUpInside");
                mPlatform = SHARE_MEDIA.QQ;
                doOauthVerify();
                break;
            case R.id.ib_sina :
                MobclickAgentUtil.clickStatistic("LogInViewCtl_sinaAccountLogInBtnTouchUpInside");
                mPlatform = SHARE_MEDIA.SINA;
                doOauthVerify();
                break;
        }
    }

    private void doOauthVerify() {
        // The UMShareAPI instance is kept in mShareAPI because getPlatformInfo reuses it later.
        mShareAPI = UMShareAPI.get(this);
        if (SHARE_MEDIA.QQ.equals(mPlatform)) {
            mShareAPI.getPlatformInfo(LoginAcitvity.this, SHARE_MEDIA.QQ, mUMAuthListener);
            mPlatformName = "qq";
            mKey_name = "screen_name";
            mKey_sex = "gender";
            mKey_iconUrl = "profile_image_url";
            mKey_uid = "uid";
        } else if (SHARE_MEDIA.WEIXIN.equals(mPlatform)) {
            // Only WeChat is checked for an installed client; without it a toast is shown and
            // neither a request nor key names are set.
            boolean clientInstalled = mShareAPI.isInstall(LoginAcitvity.this, mPlatform);
            if (!clientInstalled) {
                showToast("微信客户端未安装");
            } else {
                mShareAPI.getPlatformInfo(LoginAcitvity.this, SHARE_MEDIA.WEIXIN, mUMAuthListener);
                mPlatformName = "wx";
                mKey_name = "screen_name";
                mKey_sex = "gender";
                mKey_iconUrl = "profile_image_url";
                mKey_uid = "openid";
            }
        } else if (SHARE_MEDIA.SINA.equals(mPlatform)) {
            mShareAPI.getPlatformInfo(LoginAcitvity.this, SHARE_MEDIA.SINA, mUMAuthListener);
            mPlatformName = "sina";
            mKey_name = "screen_name";
            mKey_sex = "gender";
            mKey_iconUrl = "profile_image_url";
            mKey_uid = "uid";
        }
    }

    /**
     * Handles the password-login reply: the dialog is closed first on every outcome; errCode 0
     * finishes the screen, -1000 shows the server's description, and other codes only close the
     * dialog. A null result shows a generic failure toast.
     */
    private DataResult dataResult = new DataResult() {

        @Override
        public void onResult(int op, Object result, Exception e) throws Exception {
            removeProgressDialog();
            if (result != null) {
                Base res = (Base) result;
                Integer errCode = res.getErrCode();
                switch (errCode) {
                    case 0 :
                        showToast("登录成功");
                        MobclickAgentUtil.clickStatistic("LogInViewCtl_systemAccountLogInSuccess");
                        // Returning home is needed when this screen was opened from registration
                        // or the guide; otherwise finishing reveals the screen beneath.
                        if(!StrUtil.isEmpty(comefrom) || isFromGuide){
                            Intent intent = new Intent(LoginAcitvity.this, NewHomeActivity.class);
                            startActivity(intent);
                        }
                        finish();
                        break;
                    case -1000 :
                        showToast(res.getDesc());
                        break;

                    default :
                        break;
                }
            } else {
                showToast("登录失败， 请稍后再试");
            }
        }
    };

    private UMShareAPI mShareAPI;
    /**
     * Handles the third-party login reply with the same pattern as dataResult, plus -1003, which
     * shows the server's message and opens ThirdAccountBindActivity with comefrom and isFromGuide
     * while keeping this screen open. The success branch picks the statistic event from
     * mPlatformName, set earlier by doOauthVerify.
     */
    private DataResult thirdDataResult = new DataResult() {

        @Override
        public void onResult(int op, Object result, Exception e) throws Exception {
            removeProgressDialog();
            if (result != null) {
                Base res = (Base) result;
                Integer errCode = res.getErrCode();
                switch (errCode) {
                    case 0 :
                        if (mPlatformName.equals("qq")) {
                            MobclickAgentUtil.clickStatistic("LogInViewCtl_qqAccountLogInSuccess");
                        } else if (mPlatformName.equals("wx")) {
                            MobclickAgentUtil.clickStatistic("LogInViewCtl_wxAccountLogInSuccess");
                        } else if (mPlatformName.equals("sina")) {
                            MobclickAgentUtil.clickStatistic("LogInViewCtl_sinaAccountLogInSuccess");
                        }
                        showToast("登录成功");
                        if(!StrUtil.isEmpty(comefrom) || isFromGuide){
                            Intent intent = new Intent(LoginAcitvity.this, NewHomeActivity.class);
                            startActivity(intent);
                        }
                        finish();
                        break;
                    case -1003 :
                        showToast(res.getDesc());
                        Intent thirdActivity = new Intent(LoginAcitvity.this, ThirdAccountBindActivity.class);
                        thirdActivity.putExtra("comefrom", comefrom);
                        thirdActivity.putExtra("isFromGuide",isFromGuide);
                        startActivity(thirdActivity);
                        break;

                    case -1000 :
                        showToast(res.getDesc());
                        break;

                    default :
                        break;
                }
            } else {
                showToast("登录失败， 请稍后再试");
            }

        }
    };

    /**
     * Used only by HandleQQError in onActivityResult. On success it reads the user id from the
     * reply, "uid" for Sina and QQ or "unionid" for WeChat, and hands it to getPlatformInfo; a
     * null map or empty id shows the authorization-failed toast.
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            if (data == null) {
                showToast("授权失败，请稍后再试!");
                return;
            }

            String uid = null;
            if (SHARE_MEDIA.SINA.equals(mPlatform)) {
                uid = data.get("uid");
            } else if (SHARE_MEDIA.QQ.equals(mPlatform)) {
                uid = data.get("uid");
            } else if (SHARE_MEDIA.WEIXIN.equals(mPlatform)) {
                uid = data.get("unionid");
            }

            if (!TextUtils.isEmpty(uid)) {
                getPlatformInfo(platform, uid);
            } else {
                showToast("授权失败，请稍后再试!");
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            showToast("授权失败，请稍后再试!");
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            showToast("已取消授权");
        }
    };

    /**
     * Fetches profile data for a platform whose id is already known and runs a ThirdLoginTask with
     * that id placed in the ThirdAccountParam constructor, unlike mUMAuthListener, which sets it
     * through setUsid. Nothing is requested once the activity is finishing, and a cancel here
     * shows nothing.
     */
    public void getPlatformInfo(final SHARE_MEDIA platform, final String uid) {
        if (!isFinishing()) {
            mShareAPI.getPlatformInfo(LoginAcitvity.this, platform, new UMAuthListener() {
                @Override
                public void onCancel(SHARE_MEDIA platform, int action) {
                }

                @Override
                public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> Info) {
                    if (Info != null) {
                        showProgressDialog("正在登录");

                        ThirdAccountParam param = new ThirdAccountParam(uid, mPlatformName, null, null, null,
                                null, null, null, null, null, null, null);
                        param.setTimetag(new Date());
                        param.setIconUrl(Info.get(mKey_iconUrl));
                        param.setUserName(Info.get(mKey_name));
                        String sex = Info.get(mKey_sex);
                        // Gender codes are translated: "1" becomes 男, "0" becomes 女, and any other
                        // value, including null, is passed through unchanged.
                        if ("1".equals(sex)) {
                            param.setSex("男");
                        } else if ("0".equals(sex)) {
                            param.setSex("女");
                        } else {
                            param.setSex(sex);
                        }
                        ThirdLoginTask thirdLoginTask = new ThirdLoginTask(app, thirdDataResult, param);
                        thirdLoginTask.execute();
                    } else {
                        showToast("登录失败，请稍后再试");
                    }
                }

                @Override
                public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                    showToast("登录失败，请稍后再试");
                }

            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards the result of the platform's login screen to UMShareAPI, first letting
        // HandleQQError report through umAuthListener.
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(LoginAcitvity.this).HandleQQError(this, requestCode, umAuthListener);
        UMShareAPI.get(LoginAcitvity.this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Listener for the profile requests made in doOauthVerify: with data it opens the progress
     * dialog and sends the id, avatar, name and mapped gender read under the per-platform keys to
     * ThirdLoginTask; a null map, an error or a cancel shows the fetch-failed toast, the error
     * case adding the throwable's message and action code.
     */
    private UMAuthListener mUMAuthListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            if (data != null) {
                showProgressDialog("正在登录");
                ThirdAccountParam param = new ThirdAccountParam(null, mPlatformName, null, null, null, null, null,
                        null, null, null, null, null);

                param.setTimetag(new Date());
                param.setUsid(data.get(mKey_uid));
                param.setIconUrl(data.get(mKey_iconUrl));
                param.setUserName(data.get(mKey_name));
                String sex = data.get(mKey_sex);
                if ("1".equals(sex)) {
                    param.setSex("男");
                } else if ("0".equals(sex)) {
                    param.setSex("女");
                } else {
                    param.setSex(sex);
                }
                ThirdLoginTask thirdLoginTask = new ThirdLoginTask(app, thirdDataResult, param);
                thirdLoginTask.execute();
            } else {
                showToast("用户信息获取失败 ， 请稍后再试");
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            showToast("用户信息获取失败 ， 请稍后再试" + t.getMessage() + ",,i=" + action);
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            showToast("用户信息获取失败 ， 请稍后再试");
        }
    };


    /**
     * Returns false to turn off the base class's default back handling here; the left header text
     * supplies its own cancel listener in initViews.
     */
    @Override
    protected boolean enableDefaultBack() {
        return false;
    }

    @Override
    public void onBackPressed() {
        // Same rule as the cancel text: arriving from the guide, the home screen is opened before
        // the default back handling finishes this one.
        if(isFromGuide){
            Intent intent = new Intent(this, NewHomeActivity.class);
            startActivity(intent);
        }
        super.onBackPressed();
    }
}
