/*
 * Binds a phone number and password to the cached user account after the user proves ownership
 * with an SMS code. Requesting a code starts a once-per-second Handler countdown from 60 that
 * decides when the resend label may be used again. The complete button validates the inputs and
 * sends the bind request. Both requests run through UserActionTask and report to the single
 * dataResult callback, which branches on the op code given at creation (2 for the code, 172 for
 * the bind). After a successful bind, or after skipping when launched from login, the cached user
 * is marked logged in and the app may return to the home screen.
 */
package com.zenronix.star.m.homeMe.account;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.text.TextPaint;
import android.text.method.SingleLineTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvodex.star.params.BindPhoneParam;
import com.ixvodex.star.results.Base;
import com.ixvodex.star.results.Pair;
import com.ixvodex.star.results.UserData;
import com.zenronix.star.NewHomeActivity;
import com.zenronix.star.R;
import com.zenronix.star.StarApp;
import com.zenronix.star.base.TitleBaseActivity;
import com.zenronix.star.base.TitleHeaderBar;
import com.zenronix.star.baseActivity.AppManager;
import com.zenronix.star.m.homeMe.UserAgreementActivity;
import com.zenronix.star.tasks.DataResult;
import com.zenronix.star.tasks.UserActionTask;
import com.zenronix.star.util.InputValidUtil;
import com.zenronix.star.util.MobclickAgentUtil;
import com.zenronix.star.util.PreferenceCacheHelper;
import com.zenronix.star.util.StrUtil;
import com.zenronix.star.util.ToastUtils;
import com.zenronix.star.view.AsteriskPasswordTransformationMethod;
import com.zenronix.star.widget.ClickableTextView;

public class ThirdAccountBindActivity extends TitleBaseActivity implements
		View.OnClickListener {

	private EditText etLoginNum, etLoginPass;
	private EditText et_code;
	private TextView tv_getCode;
	private TextView remainingTime;
	private ImageView iv_showPassWd;
	private static final int MSGTYPE_REFRESHTIME = 10001;
	private static final int WAIT_TIME = 60; // 60s 等待时间
	/**
	 * Seconds left in the countdown; reset to WAIT_TIME on each resend, and when it reaches 0 the
	 * remainingTime label is re-enabled as a resend button.
	 */
	private int whatTime = WAIT_TIME;
	/**
	 * Filled in by checkPhoneNum, so that check must run before getAuthCodeFromServer or bindPhone
	 * read it.
	 */
	private String phoneNo = null;
	private String pwd;
	private Context mContext;
	private String validCode;
	private String comefrom;
	private StarApp mApp = null;
	private ClickableTextView ctv_userAccept_Text;
	private boolean isFromGuide;
	private boolean isFromLoginActivity;

	@Override
	protected View initView() {
		mContext = this;
		comefrom = getIntent().getStringExtra("comefrom");
		isFromGuide = getIntent().getBooleanExtra("isFromGuide", false);
		// Defaults to true, so an intent without this extra still gets the skip button and the
		// login-completion path in onBackPressed.
		isFromLoginActivity = getIntent().getBooleanExtra(
				"isFromLoginActivity", true);

		mApp = StarApp.getInstance();
		View rootView = View.inflate(mContext,
				R.layout.activity_third_account_bind, null);
		setViews(rootView);
		return rootView;
	}

	private void setViews(View rootView) {
		setHeaderTitle("安全验证");
		// Skip simply calls onBackPressed, so skipping and pressing back share one path that logs
		// the user in without a bound phone.
		if (isFromLoginActivity) {
			TitleHeaderBar headbar = getTitleHeaderBar();
			headbar.getRightTextView().setVisibility(View.VISIBLE);
			headbar.setRightViewTitle("跳过");
			headbar.getRightTextView().setTextColor(
					getResources().getColor(R.color.color_ff6600));
			headbar.getRightTextView().setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							onBackPressed();
						}
					});
		}
		etLoginNum = (EditText) rootView.findViewById(R.id.et_phone);
		etLoginNum.setInputType(InputType.TYPE_CLASS_PHONE);

		etLoginPass = (EditText) rootView.findViewById(R.id.etLoginPass);
		iv_showPassWd = (ImageView) rootView.findViewById(R.id.iv_showpasswd);
		iv_showPassWd.setOnClickListener(this);

		et_code = (EditText) rootView.findViewById(R.id.et_code);
		et_code.setInputType(InputType.TYPE_CLASS_PHONE);
		tv_getCode = (TextView) rootView.findViewById(R.id.tv_getcode);
		tv_getCode.setOnClickListener(this);

		remainingTime = (TextView) rootView.findViewById(R.id.remainingTime);
		remainingTime.setOnClickListener(this);

		rootView.findViewById(R.id.btn_complete).setOnClickListener(this);

		ctv_userAccept_Text = (ClickableTextView) rootView
				.findViewById(R.id.ctv_useraccept_text);
		String sumContent = "创建帐号即代表您同意《我来秀用户协议》";
		// The span runs from the start of the agreement title to the end of the string, so the
		// whole bracketed title is clickable.
		int start = sumContent.indexOf("《我来秀用户协议》");
		int end = sumContent.length();
		ctv_userAccept_Text.setTextWithClickContent(sumContent,
				new ClickableTextView.ClickableContent(start, end) {

					@Override
					public void onClick(View view) {
						Intent intent = new Intent(mContext,
								UserAgreementActivity.class);
						startActivity(intent);
					}

					@Override
					public void updateDrawState(TextPaint ds) {
						ds.setColor(getResources().getColor(
								R.color.color_ffb400));
						ds.setUnderlineText(false);
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_showpasswd:
			// Selected means the password is shown in plain text; selecting again restores
			// asterisk masking.
			if (iv_showPassWd.isSelected()) {
				iv_showPassWd.setSelected(false);
				etLoginPass
						.setTransformationMethod(new AsteriskPasswordTransformationMethod());
			} else {
				iv_showPassWd.setSelected(true);
				etLoginPass
						.setTransformationMethod(SingleLineTransformationMethod
								.getInstance());
			}
			// After the transformation changes, the cursor is placed at the end of the trimmed
			// text.
			String str = etLoginPass.getText().toString().trim();
			if (str != null) {
				etLoginPass.setSelection(str.length());
			}
			break;
		case R.id.tv_getcode:
			// The first request hides tv_getCode for good and shows the disabled countdown label;
			// later requests go through remainingTime instead.
			if (checkPhoneNum()) {
				getAuthCodeFromServer();
				mHandler.sendEmptyMessageDelayed(MSGTYPE_REFRESHTIME, 1000);
				tv_getCode.setVisibility(View.GONE);
				remainingTime.setEnabled(false);
				remainingTime.setVisibility(View.VISIBLE);

			}
			break;

		case R.id.remainingTime:
			// 重新请求AuthCode
			if (remainingTime.isEnabled() && checkPhoneNum()) {
				remainingTime.setEnabled(false);
				// Reset before posting the tick so the handler counts down from 60 again rather
				// than from 0.
				whatTime = WAIT_TIME;
				remainingTime.setText(getString(R.string.txt_remaining_time,
						whatTime));
				mHandler.sendEmptyMessageDelayed(MSGTYPE_REFRESHTIME, 1000);
				getAuthCodeFromServer();
			}
			break;

		case R.id.btn_complete:
			// Both checks also store phoneNo and pwd for bindPhone; the SMS code is only checked
			// for being non-empty.
			if (checkPhoneNum() && checkPassWd()) {
				validCode = et_code.getText().toString().trim();
				if (StrUtil.isEmpty(validCode)) {
					showToast("请输入验证码");
				} else {
					bindPhone();
				}
			}
			break;
		}

	}

	/**
	 * Each tick decrements whatTime and reposts itself. From 60 the label shows 59, 58 and so on
	 * down to 1; the tick that reaches 0 shows the resend text, enables the label and posts one
	 * last tick, which finds 0 and stops the chain.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSGTYPE_REFRESHTIME:
				if (whatTime > 0) {
					whatTime--;
					if (whatTime != 0) {
						remainingTime.setText(getString(
								R.string.txt_remaining_time, whatTime));
					} else {
						remainingTime
								.setText(getString(R.string.txt_remaining_time_after));
						remainingTime.setEnabled(true);
					}
					mHandler.sendEmptyMessageDelayed(MSGTYPE_REFRESHTIME, 1000);
				}
				break;
			}
		}
	};

	/**
	 * Sends phoneNo, pwd, validCode, the cached user's id and the device id under op 172; the
	 * reply reaches dataResult as a Pair of Base and UserData.
	 */
	private void bindPhone() {
		UserData userData = PreferenceCacheHelper.getUser(mContext);
		TelephonyManager tm = (TelephonyManager) mApp
				.getSystemService(Context.TELEPHONY_SERVICE);
		BindPhoneParam param = new BindPhoneParam();
		param.setPhone(phoneNo);
		param.setPwd(pwd);
		param.setValidCode(validCode);
		param.setUserId(userData.getId());
		param.setDeviceId(tm.getDeviceId());
		param.setUserId(PreferenceCacheHelper.getUser(mContext).getId());

		UserActionTask actionTask = new UserActionTask(dataResult,
				172, param);
		actionTask.execute();
	}

	/**
	 * An empty number only shows a toast; a number that fails isMobileNO also clears the field.
	 * phoneNo is assigned either way.
	 */
	private boolean checkPhoneNum() {
		boolean res = false;
		phoneNo = etLoginNum.getText().toString().trim();
		if (StrUtil.isEmpty(phoneNo)) {
			showToast(getResources().getString(R.string.input_phone_please2));
		} else {
			boolean boo = InputValidUtil.isMobileNO(phoneNo);
			if (!boo) {
				showToast(getResources().getString(R.string.input_correct_please));
				etLoginNum.setText("");
			} else {
				res = true;
			}
		}
		return res;
	}

	private boolean checkPassWd() {
		boolean res = false;
		pwd = etLoginPass.getText().toString().trim();
		if (pwd != null) {
			// Accepts passwords of 6 to 12 characters, as bounded by the arguments to isPassword.
			if (!InputValidUtil.isPassword(pwd, 6, 12)) {
				showToast("密码应输入6-12位英文或者数字组合");
			} else {
				res = true;
			}
		} else {
			showToast("请输入密码");
		}
		return res;
	}

	/**
	 * Op 2 is what routes the reply to the matching case in dataResult, which expects a Base.
	 */
	private void getAuthCodeFromServer() {
		UserActionTask actionTask = new UserActionTask(dataResult,
				2, phoneNo, null, null, 4);
		actionTask.execute();
	}


	private DataResult dataResult = new DataResult() {

		@SuppressWarnings("unchecked")
		@Override
		public void onResult(int op, Object result, Exception error)
				throws Exception {
			switch (op) {
			case 172:
				if (result != null) {
					Pair<Base, UserData> pair = (Pair<Base, UserData>) result;
					Integer errCode = pair.first.getErrCode();
					// Only 0 (success) and -1000 (show the server's message) are handled; any
					// other code gives the user no feedback.
					switch (errCode) {
					case 0:
						UserData userData = pair.second;
						// A success code with no UserData is still reported as a failed bind.
						if (userData != null) {
							PreferenceCacheHelper.setUser(mContext, userData);
							PreferenceCacheHelper.setHxLoginInfo(mApp,
									String.valueOf(userData.getId()),
									userData.getPwd());
							mApp.setUserId(userData.getId(), true);
							mApp.setLogin(true);
							
							PreferenceCacheHelper.setUserType(mApp.getApplicationContext(),2);
							
							showToast("手机号绑定成功");
							MobclickAgentUtil
									.clickStatistic("ST_ThirdAccount_BindingPhone_Success");
							// This screen finishes first; only in the login flow are other
							// activities closed and the home screen possibly reopened.
							finish();
							if(isFromLoginActivity){
								AppManager.getAppManager().finishAllActivity();
								
								// Home is only started when the caller passed a non-empty comefrom
								// or came from the guide.
								if (!StrUtil.isEmpty(comefrom) || isFromGuide) {
									Intent intent = new Intent(mContext,
											NewHomeActivity.class);
									startActivity(intent);
								}
							}
						} else {
							showToast("手机号绑定失败");
							MobclickAgentUtil
									.clickStatistic("ST_ThirdAccount_BindingPhone_Failed");
						}
						break;
					case -1000:
						showToast(pair.first.getDesc());
						break;
					}
				}
				break;
			case 2:
				if (result != null) {
					Base res = (Base) result;
					Integer errCode = res.getErrCode();
					switch (errCode) {
					case 0:
						showToast("验证码发送成功");
						break;
					// On a failed send the countdown is stopped and resend is enabled at once, so
					// the user can retry without waiting 60 seconds.
					case -1000:
						showToast(res.getDesc());
						mHandler.removeMessages(MSGTYPE_REFRESHTIME);
						remainingTime.setText(getString(R.string.txt_remaining_time_after));
						remainingTime.setEnabled(true);
						break;
					}
				} else {
					// A null result is handled like -1000, with a generic failure toast instead of
					// the server's message.
					mHandler.removeMessages(MSGTYPE_REFRESHTIME);
					remainingTime.setText(getString(R.string.txt_remaining_time_after));
					remainingTime.setEnabled(true);
					showToast("验证码发送失败");
				}
				break;
			}
		}
	};
	
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	// Drops any pending tick so the countdown does not keep updating views after the activity
    	// is destroyed.
    	mHandler.removeMessages(MSGTYPE_REFRESHTIME);
    }
    
    
    /**
     * 跳过绑定：直接以当前账号登录
     */
    @Override
    public void onBackPressed() {
    	// The superclass closes this screen first; in the login flow the cached user is then
    	// logged in without a phone binding.
    	super.onBackPressed();
    	if(isFromLoginActivity){
    		MobclickAgentUtil.clickStatistic("ST_ThirdAccount_BindingPhone_Cancel");
    		UserData userData = PreferenceCacheHelper.getUser(mContext);
			PreferenceCacheHelper.setHxLoginInfo(mApp,
					String.valueOf(userData.getId()), userData.getPwd());
			mApp.setUserId(userData.getId(), true);
			mApp.setLogin(true);
			PreferenceCacheHelper.setUserType(mApp.getApplicationContext(),2);
			AppManager.getAppManager().finishAllActivity();
			if (!StrUtil.isEmpty(comefrom) || isFromGuide) {
				Intent intent = new Intent(mContext, NewHomeActivity.class);
				startActivity(intent);
			}
			ToastUtils.showToastShort(mContext, "登陆成功");
    	}
    }

}
