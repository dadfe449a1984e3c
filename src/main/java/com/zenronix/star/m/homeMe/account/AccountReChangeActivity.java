/*
 * Takes a recharge amount, asks the server to create an order under request code 119, and hands a
 * returned WeChat order to the WeChat client as a payment request. The flow runs from the next
 * button through checkData and charge to the task, whose result comes back in dataResult. The
 * button is made unclickable when pressed to stop repeat orders. Every failure path turns it back
 * on, while a sent payment leaves it off until onStart runs again. payChannel follows the radio
 * group and is sent with the amount.
 */
package com.zenronix.star.m.homeMe.account;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.ixvodex.star.constants.DictConsts;
import com.ixvodex.star.params.ChargeParam;
import com.ixvodex.star.results.Base;
import com.ixvodex.star.results.OrderData;
import com.ixvodex.star.results.Pair;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zenronix.star.R;
import com.zenronix.star.StarApp;
import com.zenronix.star.base.TitleBaseActivity;
import com.zenronix.star.baseActivity.AppManager;
import com.zenronix.star.bean.WeixinPayTypeData;
import com.zenronix.star.tasks.DataResult;
import com.zenronix.star.tasks.UserAccountTask;
import com.zenronix.star.util.Constants;

public class AccountReChangeActivity extends TitleBaseActivity implements View.OnClickListener {

	private AccountReChangeActivity mContext;
	private EditText et_money;
	private View tv_next;
	private int payChannel = DictConsts.PayChannel.WEIXIN;//默认是微信支付,1.支付宝，2.微信支付
	private String s_money;

	private IWXAPI api;

	@Override
	protected View initView() {
		mContext = this;
		AppManager.getAppManager().addActivity(this);
		// Created once with the app's id and reused for both the client check and the payment
		// request in dataResult.
		api = WXAPIFactory.createWXAPI(this, Constants.APP_ID);
		View rootView = View.inflate(mContext,R.layout.activity_account_rechange, null);
		findViews(rootView);
		setHeaderTitle("充值");
		return rootView;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Turns the button back on whenever the screen becomes visible again, which covers a
		// payment that was sent and left it disabled.
		tv_next.setClickable(true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		double chargeMoney = StarApp.getInstance().getChargeMoney();
		// Refills the field with the amount held on StarApp and then resets it to 0; once reset,
		// the non-zero check in AccountManagerActivity.onResume no longer passes for that amount.
		if (chargeMoney!=0) {
			et_money.setText(""+chargeMoney);
			StarApp.getInstance().setChargeMoney(0.0);
		}
	}

	private void findViews(View rootView){
		et_money = (EditText) rootView.findViewById(R.id.et_money);

		RadioButton rb_weixin = (RadioButton) rootView.findViewById(R.id.rb_weixin);
		Drawable recommendDrawable = getResources().getDrawable(R.drawable.weixin_play);
		// setCompoundDrawables needs explicit bounds, so each icon gets a square three quarters of
		// its intrinsic height; for example, 48 px gives 36 by 36.
		recommendDrawable.setBounds(0, 0,recommendDrawable.getIntrinsicHeight()*3/4, recommendDrawable.getIntrinsicHeight()*3/4);
		Drawable meDrawable = getResources().getDrawable(R.drawable.btn_radio_custom);
		meDrawable.setBounds(0, 0, meDrawable.getIntrinsicHeight()*3/4, meDrawable.getIntrinsicHeight()*3/4);
		rb_weixin.setCompoundDrawables(recommendDrawable,null, meDrawable, null);

		View rb_pay_channel = rootView.findViewById(R.id.rb_pay_channel);
		rb_pay_channel.setVisibility(View.VISIBLE);
		((RadioGroup)rb_pay_channel).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rb_weixin:
					payChannel = DictConsts.PayChannel.WEIXIN;
					break;
				case R.id.rb_zhifubao:
					payChannel = DictConsts.PayChannel.ALIPAY;
					break;
				}
			}
		});

		tv_next = rootView.findViewById(R.id.tv_next);
		tv_next.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.tv_next://充值
				// The button is disabled before validation so that a quick second tap cannot send
				// a second order.
				tv_next.setClickable(false);
				if (checkData()) {
					charge();
				}
				break;

			default:
				break;
		}
	}

	private void charge(){
		s_money = et_money.getEditableText().toString().trim();
		try {
			// Double.valueOf throws on text such as "12a"; the catch turns the button back on and
			// asks for a valid amount.
			ChargeParam param = new ChargeParam((Double.valueOf(s_money)),payChannel);
			UserAccountTask chaTak = new UserAccountTask(dataResult, 119,param);
			chaTak.execute();
		} catch (Exception e) {
			tv_next.setClickable(true);
			showToast("请输入正确的金额数");
		}
	}

	private boolean checkData() {
		boolean valid = true;

		String money = et_money.getEditableText().toString().trim();
		// Only emptiness is checked here; malformed numbers are caught in charge.
		if (TextUtils.isEmpty(money)) {
			showToast("请输入充值金额");
			tv_next.setClickable(true);
			valid = false;
		}

		return valid;
	}

	@SuppressWarnings("unchecked")
	private DataResult dataResult = new DataResult() {

		@Override
		public void onResult(int op, Object result, Exception e)
				throws Exception {
			Pair<Base,OrderData> pair;
			if (e != null || result == null) {
				tv_next.setClickable(true);
				showToast("对不起，网络访问错误，请稍后再试！");
				return;
			}
			switch (op) {
				case 119:
					pair = (Pair<Base, OrderData>) result;
					Base res = pair.first;
					OrderData data;
					switch (res.getErrCode()) {
						case -1000:
							tv_next.setClickable(true);
							showToast(res.getDesc());
							break;
						case 0:
							// Only a WeChat order is paid here: the app has no client for another
							// channel, so such an order is not sent and the button is enabled again.
							if (!Integer.valueOf(DictConsts.PayChannel.WEIXIN).equals(pair.second.getPayChannel())) {
								tv_next.setClickable(true);
								showToast("暂不支持支付宝充值，请选择微信支付");
								break;
							}
							// 已安装的微信客户端需支持支付接口
							if(api.getWXAppSupportAPI()>= 570425345){
								//记录本次充值金额
								StarApp.getInstance().setChargeMoney(Double.valueOf(s_money));
								// A type object with what set to 1001 is stored on StarApp next to
								// the amount before the request goes out.
								WeixinPayTypeData typeData = new WeixinPayTypeData();
								typeData.what = 1001;
								StarApp.getInstance().setWeixinPayTypeData(typeData);
								data = pair.second;
								// The app id from the order is registered before sendReq. Every
								// PayReq field comes from the server's OrderData, with the
								// timestamp turned into the string PayReq holds.
								api.registerApp(data.getAppId());//注册appId
								PayReq req = new PayReq();
								req.appId = data.getAppId();
								req.partnerId = data.getPartnerId();
								req.prepayId = data.getPrepayId();
								req.nonceStr = data.getNonceStr();
								req.timeStamp = String.valueOf(data.getTimeStamp());
								req.packageValue = data.getPackageValue();
								req.sign = data.getSign();
								req.extData	= "app data"; // optional
								// On this path the button stays disabled, and onStart turns it
								// back on.
								api.sendReq(req);
							}else {
								tv_next.setClickable(true);
								Toast.makeText(mContext,"未检测到微信客户端", Toast.LENGTH_SHORT).show();
							}
							break;
						default:
							tv_next.setClickable(true);
							showToast(res.getDesc());
							break;
					}
					break;
				default:
					break;
			}

		}
	};

}
