/*
 * Resets a forgotten password in three steps: the phone number is checked, an SMS code is
 * requested, and the number, new password and code are sent to the server. Both server calls go
 * through UserActionTask and report back to the shared dataResult callback, which tells them apart
 * by op (2 for the code, 5 for the reset). A worker thread counts down the resend delay in
 * whatTime and posts label updates through handler, and onDestroy stops it. On a successful reset
 * the credentials are cached, an automatic login is started, AppManager finishes all activities
 * and the home screen opens.
 */
package com.zenronix.star.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.method.SingleLineTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvodex.star.results.Base;
import com.zenronix.star.NewHomeActivity;
import com.zenronix.star.R;
import com.zenronix.star.StarApp;
import com.zenronix.star.baseActivity.AppManager;
import com.zenronix.star.baseActivity.BaseActivity;
import com.zenronix.star.tasks.DataResult;
import com.zenronix.star.tasks.LoginTask;
import com.zenronix.star.tasks.UserActionTask;
import com.zenronix.star.util.InputValidUtil;
import com.zenronix.star.util.PreferenceCacheHelper;
import com.zenronix.star.util.StrUtil;
import com.zenronix.star.view.AsteriskPasswordTransformationMethod;

/**
 * 重置密码页
 *
 */
public class ResetPasswordActivity extends BaseActivity implements View.OnClickListener {

	// 当前的电话号码
	private String phoneNo = null;
	/**
	 * etLoginId is the verification code input, bound to R.id.et_code.
	 */
	private EditText etLoginNum, etLoginPass,etLoginId;
	private TextView tv_getCode, remainingTime;
	private Button btn_confirm;
	private LinearLayout btnBack;
	private ImageView iv_showPassWd;//登录密码显示/隐藏
	private TextView main_title,main_right_title;
	/**
	 * Resend delay in seconds; refreshTime only counts down when whatTime starts at this value.
	 */
	private static final int WAIT_TIME = 60;
	private Handler handler = new Handler();
	/**
	 * Seconds left, shared by the countdown thread and the UI thread, which resets it to 60 before
	 * a resend or sets it to 0 on a code error; 0 ends the loop after its current tick.
	 */
	private int whatTime = WAIT_TIME;
	private Thread countdownThread;
	/**
	 * Filled in by checkPassWd and the confirm branch, then reused on a successful reset to cache
	 * the login.
	 */
	private String pwd,validCode;
	private Base res;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset_passwd);
		findViews();
		setListener();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stopping the worker and dropping queued callbacks keeps label updates from running after
		// the activity is gone.
		stopCountdown();
		handler.removeCallbacksAndMessages(null);
	}

	/**
	 * Interrupts the countdown thread, whose sleep then throws and makes run return, and waits for
	 * it to end before clearing the reference so a new thread can start.
	 */
	private void stopCountdown() {
		if (countdownThread != null) {
			countdownThread.interrupt();
			try {
				countdownThread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			countdownThread = null;
		}
	}

	/**
	 * 刷新界面剩余时间进度
	 */
	private void refreshTime() {

		// Trace: whatTime 60 drops to 59, the thread sleeps one second and posts "59"; the last
		// pass drops it to 0, sleeps, then posts the after-text and re-enables the label, so it
		// becomes tappable after about 60 seconds.
		countdownThread = new Thread(new Runnable() {
			@Override
			synchronized public void run() {
				// If whatTime is below 60, for example left at 23 by an interrupted run, the
				// thread ends without counting, which is why the resend path resets it first.
				if (whatTime >= WAIT_TIME) {
					while (whatTime > 0) {
						whatTime--;
						try {
							Thread.sleep(1000);
							handler.post(new Runnable() {
								@Override
								public void run() {
									if (whatTime != 0) {
										remainingTime.setText(getString(
												R.string.txt_remaining_time,
												whatTime));
									} else {

										remainingTime
												.setText(getString(R.string.txt_remaining_time_after));
										remainingTime.setEnabled(true);
									}
								}
							});
						} catch (InterruptedException e) {
							e.printStackTrace();
							return;
						}
					}
				}
			}
		});
		countdownThread.start();

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void findViews() {
		
		main_title = (TextView) findViewById(R.id.main_title);
	    main_title.setText(getResources().getString(R.string.txt_retrieve_password));
	    main_right_title = (TextView) findViewById(R.id.main_right_title);
	    main_right_title.setVisibility(View.GONE);
		
		btnBack = (LinearLayout) findViewById(R.id.btnBack);
		
		etLoginNum = (EditText) this.findViewById(R.id.et_phone);
		etLoginNum.setInputType(InputType.TYPE_CLASS_PHONE);
		
		etLoginPass = (EditText) this.findViewById(R.id.etLoginPass);
		iv_showPassWd = (ImageView) this.findViewById(R.id.iv_showpasswd);
		
		etLoginId = (EditText) this.findViewById(R.id.et_code);
		etLoginId.setInputType(InputType.TYPE_CLASS_PHONE);
		
		tv_getCode = (TextView) this.findViewById(R.id.tv_getcode);
		remainingTime = (TextView) this.findViewById(R.id.remainingTime);
		btn_confirm = (Button) this.findViewById(R.id.btn_confirm);
	}

	private void setListener() {
		btnBack.setOnClickListener(this);
		btn_confirm.setOnClickListener(this);
		tv_getCode.setOnClickListener(this);
		iv_showPassWd.setOnClickListener(this);
		if (remainingTime != null) {
			remainingTime.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.iv_showpasswd:
			// 登录密码的显示隐藏
			if (iv_showPassWd.isSelected()) {
				iv_showPassWd.setSelected(false);
				etLoginPass.setTransformationMethod(new AsteriskPasswordTransformationMethod());
			} else {
				iv_showPassWd.setSelected(true);
				etLoginPass.setTransformationMethod(SingleLineTransformationMethod.getInstance());
			}
			// Puts the cursor at the length of the trimmed text after the display mode changes.
			String passText = etLoginPass.getText().toString().trim();
			if (passText != null) {
				etLoginPass.setSelection(passText.length());
			}
			break;
		case R.id.tv_getcode:
			// 获取短信验证码
			if (checkPhoneNum()) {
				// The label starts disabled so it ignores taps until the countdown or a code error
				// enables it; the get-code text is hidden and the countdown label takes its place.
				remainingTime.setEnabled(false);
				getAuthCodeFromServer();
				refreshTime();
				tv_getCode.setVisibility(View.GONE);
				remainingTime.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.remainingTime:

			// Disabling before validating stops repeated taps from sending several requests; if
			// the number is invalid the label is enabled again so the user can retry.
			if (remainingTime.isEnabled()) {
				remainingTime.setEnabled(false);
				if (checkPhoneNum()) {
					// The old thread is stopped and whatTime reset to 60 before a new one starts,
					// because run skips counting unless whatTime begins at WAIT_TIME.
					stopCountdown();
					whatTime = WAIT_TIME;
					remainingTime.setText(getString(R.string.txt_remaining_time,whatTime));
					refreshTime();
					getAuthCodeFromServer();
				} else {
					remainingTime.setEnabled(true);
				}
			}
			break;
		case R.id.btn_confirm:
			// checkPhoneNum stores phoneNo and checkPassWd, reached only if that passes, stores
			// pwd; the op 5 request uses both.
			if (checkPhoneNum() && checkPassWd()) {
				// 检验是否输入了验证码
				validCode = etLoginId.getText().toString().trim();
				if (StrUtil.isEmpty(validCode)) {
					showToast("请输入验证码");
					return;
				}
				// This dialog is removed in the op 5 branch of dataResult.
				showProgressDialog("正在修改密码...");
				UserActionTask actionTask = new UserActionTask(dataResult,5,phoneNo,pwd,validCode,-1);
				actionTask.execute();
			}
			break;
		case R.id.btnBack:
			finish();
			break;
		}
	}

	/**
	 *  发送验证码
	 */
	private void getAuthCodeFromServer() {
	
		// Op 2 asks for an SMS code for phoneNo, which checkPhoneNum must already have set.
		UserActionTask actionTask = new UserActionTask(dataResult,2,phoneNo,null,null,2);
		actionTask.execute();
	
	}

	/**
	 * Reads and trims the number into phoneNo; an empty value shows a prompt, a value rejected by
	 * InputValidUtil.isMobileNO shows an error and clears the field, and only a valid number
	 * returns true.
	 */
	private boolean checkPhoneNum() {
		phoneNo = etLoginNum.getText().toString().trim();
		if (StrUtil.isEmpty(phoneNo)) {
			showToast(getResources().getString(R.string.input_phone_please2));

		} else {
			boolean isMobileNO = InputValidUtil.isMobileNO(phoneNo);
			if (!isMobileNO) {
				showToast(getResources().getString(R.string.input_correct_please));
				etLoginNum.setText("");
				return false;
			} else {
				return true;
			}
		}
		return false;
	}

	/**
	 * Reads and trims the password into pwd and accepts it only if InputValidUtil.isPassword
	 * passes with bounds 6 and 12; otherwise a toast explains the rule and false is returned.
	 */
	private boolean checkPassWd() {
		pwd = etLoginPass.getText().toString().trim();
		if (pwd != null) {
			boolean isPassword = InputValidUtil.isPassword(pwd, 6, 12);
			if (!isPassword) {
				showToast("密码应输入6-12位英文或者数字组合");
			} else {
				return true;
			}
		} else {
			showToast("请输入密码");
		}
		return false;
	}
	
	/**
	 * Receives results for every task started here; only op 2 and op 5 are handled, only the error
	 * codes listed in each branch give feedback, and ex is not inspected.
	 */
	private DataResult dataResult = new DataResult(){

		@Override
		public void onResult(int op, Object result, Exception ex) throws Exception {
			switch(op){
			case 2://获取验证码
				if(result != null){
					res = (Base)result;
					int errCode = res.getErrCode();
	                switch(errCode){
					case -1000:
						showToast(res.getDesc());
						// A -1000 answer to the code request ends the countdown early: whatTime 0
						// stops the worker after its current sleep, and the label becomes a
						// tappable resend.
						whatTime = 0;
						remainingTime.setText(getString(R.string.txt_remaining_time_after));
						remainingTime.setEnabled(true);
						break;
					}
				}
				break;
			case 5://重置密码
				// The dialog is removed whenever op 5 reports, even with a null result.
				removeProgressDialog();
				if(result != null){
					res = (Base)result;
					int errCode = res.getErrCode();
	                switch(errCode){
	                case 0://密码修改成功
	                	
	                	// Phone and new password are cached before LoginTask starts, since the
	                	// task is given only the application and this callback.
	                	PreferenceCacheHelper.setLoginInfo(ResetPasswordActivity.this,phoneNo,pwd);
	                	
	                	//执行登录操作，实现自动登录
	                	LoginTask autoLoginTask = new LoginTask(StarApp.getInstance(), dataResult);
						autoLoginTask.execute();
						
						// All activities are finished before the home screen is started, and then
						// this one finishes too.
						AppManager.getAppManager().finishAllActivity();
						Intent intent = new Intent(ResetPasswordActivity.this,NewHomeActivity.class);
					    startActivity(intent);
					    finish();
					    
					    showToast("密码修改成功");
				      
	                	break;
	                case -1000:
	                	showToast(res.getDesc());
	                	break;
	                }
				}
				break;
			}
		};
	};
}
