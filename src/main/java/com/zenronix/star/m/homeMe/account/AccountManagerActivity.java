/*
 * Shows the account balance and four entry rows (recharge, withdraw, details, bank cards) and
 * opens the matching screen for each. initView sends two requests with codes 118 and 120, one for
 * the balance and one for up to 100 bank cards from offset 0. dataResult stores the balance in
 * sum_money and the cards in the static bankCardLists. The withdraw row depends on that list,
 * which stays null until the card request succeeds and is cleared again in onDestroy. onResume
 * adds a recharge amount held on the shared StarApp instance to the shown balance.
 */
package com.zenronix.star.m.homeMe.account;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvodex.star.params.LimitParam;
import com.ixvodex.star.results.BankCardData;
import com.ixvodex.star.results.Base;
import com.ixvodex.star.results.Pair;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zenronix.star.R;
import com.zenronix.star.StarApp;
import com.zenronix.star.base.TitleBaseActivity;
import com.zenronix.star.tasks.DataResult;
import com.zenronix.star.tasks.UserAccountTask;
import com.zenronix.star.util.NetworkUtils;
import com.zenronix.star.util.PreferenceCacheHelper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class AccountManagerActivity extends TitleBaseActivity implements View.OnClickListener {

	private AccountManagerActivity mContext;
	private TextView tv_sum_money;
	/**
	 * Balance from the 118 response; it is null until that response arrives, and onResume then
	 * skips the addition.
	 */
	private Double sum_money;
	/**
	 * Static so other classes can read it through getBankCardLists; null means the list has not
	 * loaded, while an empty list means the user has no bound card.
	 */
	private static List<BankCardData> bankCardLists = null;//银行卡列表，退出时置空
	private int userId;

	@Override
	protected void onResume() {
		super.onResume();
		//充值成功之后重新刷新账户余额
		double chargeMoney = StarApp.getInstance().getChargeMoney();
		// Both a non-zero amount and the success flag are required; for example, a balance of
		// 100.0 plus a recharge of 50.5 is shown as 150.5.
		if(chargeMoney!=0&&StarApp.getInstance().isChargeOrWithDrawalOK()){
			if(sum_money!=null){
			sum_money += chargeMoney;
			sum_money = setDoubleRemains(sum_money);
			tv_sum_money.setText(""+sum_money);
			}
			// The amount and the flag are reset even when sum_money is null, so each recharge is
			// added at most once.
			StarApp.getInstance().setChargeMoney(0.0);
			StarApp.getInstance().setChargeOrWithDrawalOK(false);
		}
	}

	private double setDoubleRemains(double d){
		// BigDecimal.valueOf(double) uses the shortest decimal form, so a value such as 1.005
		// rounds to 1.01.
		BigDecimal bg = BigDecimal.valueOf(d);
		// Rounding to two decimals half-up also removes binary noise: 0.1 + 0.2 gives
		// 0.30000000000000004, which is shown as 0.3.
		double d1 = bg.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
		return d1;
	}


	@Override
	protected View initView() {
		mContext = this;
		View rootView = View.inflate(mContext,R.layout.activity_account_manager, null);
		findViews(rootView);
		userId = PreferenceCacheHelper.getUserId(mContext);
		setHeaderTitle("账户管理");
		if (NetworkUtils.isNetworkAvailable(mContext)) {
			getDataFromServer();
		}else {
			showToast(mContext.getResources().getString(R.string.umeng_common_network_break_alert));
		}
		return rootView;
	}

	private void getDataFromServer(){
		//网络获取
		UserAccountTask accountTask = new UserAccountTask(dataResult, 118);
		accountTask.execute();
		LimitParam param = new LimitParam(userId,0,100);
		UserAccountTask bankTak = new UserAccountTask(dataResult, 120,param);
		bankTak.execute();
	}

	@SuppressWarnings("deprecation")
	private void findViews(View rootView){
		SimpleDraweeView image_bg = (SimpleDraweeView) rootView.findViewById(R.id.image_bg);
		// The Fresco aspect ratio is width over height, so the banner is three times as wide as it
		// is tall.
		image_bg.setAspectRatio(3);

		tv_sum_money = (TextView) rootView.findViewById(R.id.tv_sum_money);
		RelativeLayout rl_reChange = (RelativeLayout) rootView.findViewById(R.id.i_reChange);
		// Each row is an included layout with its own ivIcon and tvName, so those ids are looked
		// up inside the row, not in the root view.
		rl_reChange.findViewById(R.id.ivIcon).setVisibility(View.GONE);
		((TextView)(rl_reChange.findViewById(R.id.tvName))).setText("充值");
		rl_reChange.setOnClickListener(this);
		RelativeLayout rl_withDraw = (RelativeLayout) rootView.findViewById(R.id.i_withdraw);
		rl_withDraw.findViewById(R.id.ivIcon).setVisibility(View.GONE);
		((TextView)(rl_withDraw.findViewById(R.id.tvName))).setText("提现");
		rl_withDraw.setOnClickListener(this);
		RelativeLayout rl_accounts_details = (RelativeLayout) rootView.findViewById(R.id.i_accounts_details);
		rl_accounts_details.findViewById(R.id.ivIcon).setVisibility(View.GONE);
		((TextView)(rl_accounts_details.findViewById(R.id.tvName))).setText("账户明细");
		rl_accounts_details.setOnClickListener(this);
		RelativeLayout rl_bank_card = (RelativeLayout) rootView.findViewById(R.id.i_bank_card);
		rl_bank_card.findViewById(R.id.ivIcon).setVisibility(View.GONE);
		((TextView)(rl_bank_card.findViewById(R.id.tvName))).setText("银行卡");
		rl_bank_card.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.i_reChange://充值
				Intent reChangeIntent = new Intent(mContext,AccountReChangeActivity.class);
				startActivity(reChangeIntent);
				break;
			case R.id.i_withdraw://提现
				// There are three cases: null means the card request has not succeeded, so a toast
				// appears; an empty list offers binding; any card opens the withdrawal screen with
				// the current balance.
				if (bankCardLists!=null) {
					if (bankCardLists.size()==0) {//无绑定银行卡跳转到添加银卡界面
						showBindBankDialog();
					}else {//有绑定银行卡跳转到提现界面
						Intent withDrawalIntent = new Intent(mContext,WithdrawalActivity.class);
						withDrawalIntent.putExtra("sum_money", sum_money);
						startActivity(withDrawalIntent);
					}
				}else {
					showToast("读取列表失败，请稍后再试");
				}
				break;
			case R.id.i_accounts_details://账户明细
				Intent detailIntent = new Intent(mContext,AccountDetailActivity.class);
				startActivity(detailIntent);
				break;
			case R.id.i_bank_card://银行卡
				Intent bankListsIntent = new Intent(mContext,BankListsActivity.class);
				startActivity(bankListsIntent);
				break;
			default:
				break;
		}
	}

	private void showBindBankDialog(){
		showDialog("是否绑定银行卡","提现需要绑定常用银行卡，是否现在绑定？", "确定", "取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent bindingBankIntent = new Intent(mContext,BindingBankActivity.class);
				bindingBankIntent.putExtra("type", 1);
				bindingBankIntent.putExtra("sum_money", sum_money);
				startActivity(bindingBankIntent);
			}
		}, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
	}

	private DataResult dataResult = new DataResult() {

		@SuppressWarnings("unchecked")
		@Override
		public void onResult(int op, Object result, Exception e)
				throws Exception {
			// On failure neither field changes, so bankCardLists can stay null and the withdraw
			// row then shows the read-failure toast.
			if (e != null || result == null) {
				showToast("对不起，网络访问错误，请稍后再试！");
				return;
			}
			Pair<Base,Double> pair;
			Pair<Base,List<BankCardData>> bank_pair;
			switch (op) {
			case 118:
				pair = (Pair<Base, Double>) result;
				Base res = pair.first;
				switch (res.getErrCode()) {
				case -1000:
					showToast(res.getDesc());
					break;
				case 0:
					sum_money = pair.second;
					tv_sum_money.setText(""+String.valueOf(sum_money));
					break;
				default:
					break;
				}
				break;
			case 120:
				bank_pair = (Pair<Base, List<BankCardData>>) result;
				Base bank_res = bank_pair.first;
				switch (bank_res.getErrCode()) {
				case -1000:
					showToast(bank_res.getDesc());
					break;
				case 0:
					List<BankCardData> datas = bank_pair.second;
					// A new list replaces the old one, and a null card list is stored as empty,
					// which makes the withdraw row offer binding instead.
					bankCardLists = new ArrayList<>();
					if(datas!=null)
						bankCardLists.addAll(datas);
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

	public static List<BankCardData> getBankCardLists() {
		return bankCardLists;
	}

	@Override
	protected void onDestroy() {
		// Cleared before the activity goes away, so a later instance starts from null until its
		// own card request succeeds.
		bankCardLists = null;
		super.onDestroy();
	}
}
