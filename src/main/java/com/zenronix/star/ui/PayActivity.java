/*
 * Collects a six-digit payment password for the order in the PayBean extra, shows its title and
 * amount, and raises the soft keyboard after a short delay. When the sixth digit is entered, the
 * password is RSA-encrypted with a public key, Base64-encoded and URL-encoded, then sent through
 * UserAccountTask with operation code 149. The reply comes back to dataResult: code -1000 clears
 * the grid and shows the server message, while 0 sets RESULT_OK and hides the keyboard before the
 * activity finishes. payType only picks which click-statistic event name is logged.
 */
package com.zenronix.star.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.ixvodex.star.results.Base;
import com.zenronix.star.R;
import com.zenronix.star.base.MintsBaseActivity;
import com.zenronix.star.baseActivity.CubeFragmentActivity;
import com.zenronix.star.bean.PayBean;
import com.zenronix.star.password.GridPasswordView;
import com.zenronix.star.tasks.DataResult;
import com.zenronix.star.tasks.UserAccountTask;
import com.zenronix.star.util.Base64;
import com.zenronix.star.util.MobclickAgentUtil;
import com.zenronix.star.util.RSAUtils;
import com.zenronix.star.util.ToastUtils;

import java.net.URLEncoder;
import java.util.Timer;
import java.util.TimerTask;

public class PayActivity extends MintsBaseActivity {
	/* 输入密码这个控件 */
	private GridPasswordView mGridPasswordView;

	private TextView  action, money;
	/**
	 * Read from the "payType" extra, defaulting to -1. Only 1000 and 1002 produce statistic
	 * events; any other value logs nothing.
	 */
	private int payType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.context_menu_for_pay);
		init();
		// Runs after init, which looks up the password grid this listener is attached to.
		setClickListener();
	}

	/** 付款实体 */
	private PayBean mPayBean;

	private void init() {
		payType = getIntent().getIntExtra("payType", -1);
		mPayBean = (PayBean) getIntent().getSerializableExtra("PayBean");
		// Without a PayBean there is no amount or title to show, so the screen reports the invalid
		// call and closes.
		if (mPayBean == null) {
			ToastUtils.showToast("非法调用");
			finish();
			return;
		}

		mGridPasswordView = (GridPasswordView) findViewById(R.id.gpv_normal);
		 action = (TextView) findViewById(R.id.action);
		 money = (TextView) findViewById(R.id.money);
		money.setText(" ¥" + String.valueOf(mPayBean.money));
		action.setText(mPayBean.title);
		// The 300 ms delay gives the layout time to attach the input view before the keyboard is
		// requested. The timer cancels itself after its single run.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.showSoftInput(mGridPasswordView.getmInputView(),
						InputMethodManager.SHOW_FORCED);
				imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
						InputMethodManager.HIDE_IMPLICIT_ONLY);
				timer.cancel();
			}
		}, 300);
	}

	/**
	 * 关闭
	 * 
	 * @param view
	 */
	public void close(View view) {
		if (payType == 1000) {
			MobclickAgentUtil.clickStatistic("ST_GoodsDetail_OrderNow_Next_ComfirmPay_acc_inputPW_cancel");
		} else if (payType == 1002) {
			MobclickAgentUtil.clickStatistic("ST_GivingGift_ChooseGift_ComfirmPay_acc_inputPW_cancel");
		}
		// The keyboard is hidden before finishing so it does not stay open over the previous
		// screen.
		hideKeyboardForCurrentFocus();
		finish();
	}
	@Override
	public void onBackPressed() {
		if (payType == 1000) {
			MobclickAgentUtil.clickStatistic("ST_GoodsDetail_OrderNow_Next_ComfirmPay_acc_inputPW_cancel");
		} else if (payType == 1002) {
			MobclickAgentUtil.clickStatistic("ST_GivingGift_ChooseGift_ComfirmPay_acc_inputPW_cancel");
		}
		super.onBackPressed();
	}
	private void setClickListener() {
		/*
		 * 输满6位密码后加密并提交付款
		 */
		mGridPasswordView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
			@Override
			public void onInputFinish(String psw) {
			}

			@Override
			public void onTextChanged(String psw) {
				// This fires on every change, so a request goes out each time the text reaches six
				// digits, for example again after a -1000 reply clears the grid.
				if (psw.length() == 6) {
					String password = null ;
					try {
						byte[] encodedData = RSAUtils.encryptByPublicKey(
								psw.getBytes(),
								"MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDosvH1gCpQTTZLXGMcSeeqDjWuDVY0+Aab1VbtGJqWdkPd32D4hEUwFjVJ+FJbq7UpvFFDQ3k2y2n/1rzxWapFk/e+BNNCSKP9e6+Of1SLs83So27dgiAeAKmdQoxwfXrgvP1/QRMJJ0i6m3CRRyTlXO+cMGbYqRv1iTT9uaRolQIDAQAB");
						// The encrypted bytes are Base64-encoded and then URL-encoded, which
						// escapes characters such as '+', '/' and '='.
						password = Base64.encode(encodedData);
						password = URLEncoder.encode(password, "UTF-8");
					} catch (Exception e) {
						// If encryption throws, password stays null and the task below is still
						// started with that value.
						e.printStackTrace();
					}
					UserAccountTask accountTask = new UserAccountTask(
							dataResult, 149,
							password);
					accountTask.execute();
				}
			}
		});
	}

	public DataResult dataResult = new DataResult() {

		@SuppressWarnings("deprecation")
		@Override
		public void onResult(int op, Object result, Exception e)
				throws Exception {
			switch (op) {
			case 149:
				Base base = (Base) result;
				switch (base.getErrCode()) {
				// -1000 is handled as a rejected password: the grid is emptied for re-entry and
				// the server's description is shown.
				case -1000:
					mGridPasswordView.clearPassword();
					ToastUtils.showToast(base.getDesc());
					break;
				case 0:
					if (payType == 1000) {
						MobclickAgentUtil.clickStatistic("ST_GoodsDetail_OrderNow_Next_ComfirmPay_acc_inputPW_success");
					} else if (payType == 1002) {
						MobclickAgentUtil.clickStatistic("ST_GivingGift_ChooseGift_ComfirmPay_acc_inputPW_success");
					}
					// The caller receives RESULT_OK. The activity itself is finished from
					// TimerHideKeyboard once the keyboard is hidden.
					setResult(RESULT_OK);
					
					TimerHideKeyboard(mGridPasswordView.getmInputView());
					
					
					break;

				default:
					break;
				}
				break;

			default:
				break;
			}
		}

	};

	/**
	 * Hides the keyboard for v on a timer thread after 10 ms, then finishes the activity that owns
	 * v's context. The finish happens only when the input method reports it is active.
	 */
	public void TimerHideKeyboard(final View v) {
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				timer.cancel();
				InputMethodManager inputmanger = (InputMethodManager) v
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				if (inputmanger.isActive()) {
					inputmanger.hideSoftInputFromWindow(
							v.getApplicationWindowToken(), 0);
					((CubeFragmentActivity) v.getContext()).finish();

				}

			}
		}, 10);
	}

}
