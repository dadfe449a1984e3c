/*
 * Lets the user withdraw part or all of the account balance to a bank card. The balance arrives as
 * the "sum_money" extra. onResume preselects a card from AccountManagerActivity's list, preferring
 * the id saved after the last successful withdrawal, unless a card was just returned by
 * ChooseBankActivity. The withdraw button runs checkData, which stores the parsed amount in
 * withDrawal_num. sendDatatoServer then starts a UserAccountTask with op 121, and its answer
 * arrives in dataResult, where error code 0 saves the card id and opens AccountResultActivity.
 */
package com.zenronix.star.m.homeMe.account;

import android.content.Intent;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixvodex.star.params.WithdrawParam;
import com.ixvodex.star.results.BankCardData;
import com.ixvodex.star.results.Base;
import com.zenronix.star.R;
import com.zenronix.star.base.TitleBaseActivity;
import com.zenronix.star.tasks.DataResult;
import com.zenronix.star.tasks.UserAccountTask;
import com.zenronix.star.util.PreferenceCacheHelper;
import com.zenronix.star.widget.ClickableTextView;

import java.util.List;

/**
 * 提现
 */
public class WithdrawalActivity extends TitleBaseActivity implements
		View.OnClickListener {
	public static final int REQUESTCODE_CHOOSE_BANK = 10;

	/**
	 * Balance taken from the launching intent, 0 if the extra is absent. It is the upper limit in
	 * checkData and the amount filled in by the withdraw-all button.
	 */
	private double sum_money;

	private TextView tv_bank;
	private EditText et_bank_num;
	private TextView tv_sum;
	private WithdrawalActivity mContext;
	private BankCardData withDrawalBank;
	/**
	 * Set when onActivityResult installs a chosen card, so that the following onResume does not
	 * replace it with the saved or first card. onPause clears it again.
	 */
	private boolean isFromChooseActivity = false;
	/**上一次提现使用的银行卡id**/
	private int last_withDrawalCardId;
	/*提现金额*/
	private Double withDrawal_num;
	
	private ClickableTextView ctv_tips;
	
	private static final String TIPS = "提示：单次提取金额低于200元，银行需收取 1元 手续费，超过200元，则由平台提供补贴，免收手续费。";
	private static final String TIPS_1 = "提示：";
	private static final String TIPS_2 = " 1元 ";

	@Override
	protected View initView() {
		// Must run before inflating, because it sets mContext, which View.inflate uses.
		initDatas();
		View contentView = View.inflate(mContext, R.layout.activity_account_withdrawal, null);
		findViews(contentView);
		
		setHeaderTitle("提现");
		return contentView;
	}

	private void initDatas() {
		mContext = this;
		isFromChooseActivity = false;
		sum_money = getIntent().getDoubleExtra("sum_money", 0);
	}

	protected void onResume() {
		super.onResume();
		last_withDrawalCardId = PreferenceCacheHelper
                .getWithDrawalCardId(mContext);
		if (!isFromChooseActivity) {
			List<BankCardData> bankCardLists = AccountManagerActivity
					.getBankCardLists();
			withDrawalBank = getBankCard(bankCardLists);
			if (withDrawalBank != null) {
				tv_bank.setText(withDrawalBank.getBankName() + "("
						+ withDrawalBank.getEndNo() + ")");
			} else {
				tv_bank.setText("");
			}
		}

	}

	/**
	 * Returns the card whose account id equals the saved id. If the saved id is -1 the loop is
	 * skipped, and with no match the first card is used; for example, saved id 7 with cards 3 and
	 * 5 gives card 3. An empty or null list gives null, which checkData reports as no card chosen.
	 */
	private BankCardData getBankCard(List<BankCardData> bankCardLists) {
		if (bankCardLists != null) {
			for (int i = 0; last_withDrawalCardId != -1
					&& i < bankCardLists.size(); i++) {
				if (last_withDrawalCardId == bankCardLists.get(i).getAccountId()) {
					return bankCardLists.get(i);
				}
			}
			return bankCardLists.isEmpty() ? null : bankCardLists.get(0);
		}
		return null;
	}

	private void findViews(View contentView) {
		tv_bank = (TextView) contentView.findViewById(R.id.tv_bank);
		et_bank_num = (EditText) contentView.findViewById(R.id.et_bank_num);
		et_bank_num.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable edt) {
				// 最多保留两位小数
				String temp = edt.toString();
				int posDot = temp.indexOf(".");
				// Text with no dot, or with a dot in first position, is left unchanged.
				if (posDot <= 0) {
					return;
				}
				if (temp.length() - posDot - 1 > 2) {
					// Removes the character at the third decimal place. The edit fires this
					// watcher again, so a pasted "1.2345" becomes "1.235" and then "1.23", while a
					// typed "12.345" becomes "12.34".
					edt.delete(posDot + 3, posDot + 4);
				}
			}
		});
		tv_sum = (TextView) contentView.findViewById(R.id.tv_sum);
		
		ctv_tips = (ClickableTextView) contentView.findViewById(R.id.ctv_tips);
		setTips();
		
		tv_sum.setText("当前账号余额: ¥" + sum_money + ", ");
		contentView.findViewById(R.id.tv_getAll).setOnClickListener(this);
		contentView.findViewById(R.id.rl_bank).setOnClickListener(this);
		contentView.findViewById(R.id.tv_withDrawal).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_bank:
			// 切换银行卡
			Intent chooseIntent = new Intent(mContext, ChooseBankActivity.class);
			chooseIntent.putExtra("withDrawalBank", withDrawalBank);
			startActivityForResult(chooseIntent, REQUESTCODE_CHOOSE_BANK);
			break;
		case R.id.tv_getAll:
			// 全部提现
			et_bank_num.setText(sum_money + "");
			break;
		case R.id.tv_withDrawal:
			// 提现
			if (checkData()) {
				sendDatatoServer();
			}
			break;
		}

	}

	/**
	 * 检查提现银行卡和金额是否有效
	 * 
	 * @return
	 */
	private boolean checkData() {
		if (withDrawalBank == null) {
			showToast("请选择到账银行卡");
			return false;
		} else {
			String bank_num = et_bank_num.getEditableText().toString().trim();
			if (TextUtils.isEmpty(bank_num)) {
				showToast("请选择取现金额");
				return false;
			} else {
				try {
					// Kept in a field because sendDatatoServer and the success branch of
					// dataResult both read it.
					withDrawal_num = Double.valueOf(bank_num);
				} catch (NumberFormatException ex) {
					showToast("请选择取现金额");
					return false;
				}
				// With a balance of 50, an entry of 5 fails here and 60 fails the next check,
				// while 10 through 50 pass.
				if (withDrawal_num < 10) {
					showToast("提交失败，提现金额不能低于10元");
					return false;
				}
				if (withDrawal_num > sum_money) {
					showToast("取现金额 不能大于 账户余额");
					return false;
				}
				return true;
			}
		}
	}

	private void sendDatatoServer() {
		WithdrawParam param = new WithdrawParam();
		param.setAccountId(withDrawalBank.getAccountId());
		param.setMoney(withDrawal_num);
		// Op 121 tags the request, and it is the only op that dataResult handles.
		new UserAccountTask(dataResult, 121, param)
				.execute();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The system calls this before onResume, so the flag set below keeps the chosen card from
		// being overwritten there. No data or another request code clears the flag.
		if (requestCode == REQUESTCODE_CHOOSE_BANK && data != null) {
			BankCardData bankCard = (BankCardData) data
					.getSerializableExtra("selBankCard");
			if (bankCard != null) {
				withDrawalBank = bankCard;
				isFromChooseActivity = true;
				tv_bank.setText(withDrawalBank.getBankName() + "("
						+ withDrawalBank.getEndNo() + ")");
			}
		} else {
			isFromChooseActivity = false;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		isFromChooseActivity = false;
	}

	private DataResult dataResult = new DataResult() {

		@Override
		public void onResult(int op, Object result, Exception e)
				throws Exception {
			// Any exception or null result ends with the generic network toast.
			if (e != null || result == null) {
				showToast("对不起，网络访问错误，请稍后再试！");
				return;
			}
			switch (op) {
			case 121:
				Base res = (Base) result;
				switch (res.getErrCode()) {
				// -1000 shows the server's own description. Codes other than -1000 and 0 give no
				// feedback.
				case -1000:
					showToast(res.getDesc());
					break;
				case 0:
					// 提现成功
					Intent intent = new Intent(mContext, AccountResultActivity.class);
					// Saving the card id makes getBankCard preselect the same card on the next
					// visit.
					PreferenceCacheHelper
							.setWithDrawalCardId(mContext,
									withDrawalBank.getAccountId());
					intent.putExtra("BankName", withDrawalBank.getBankName()
							+ "(" + withDrawalBank.getEndNo() + ")");
                    intent.putExtra("withDrawalMoney", withDrawal_num);
                    intent.putExtra("type_flag", 1);
					startActivity(intent);
					finish();
					break;
				default:
					break;
				}
				break;
			}
		}
	};
	
	/**
	 * Colours the first occurrence of TIPS_1 and of TIPS_2 inside TIPS, each span running from
	 * indexOf to indexOf plus length. The click handlers are empty, so only the colour and the
	 * removed underline take effect.
	 */
	private void setTips() {
		ctv_tips.setTextWithClickContent(TIPS, new ClickableTextView.ClickableContent(
				TIPS.indexOf(TIPS_1), TIPS.indexOf(TIPS_1) + TIPS_1.length()) {

			@Override
			public void onClick(View widget) {
				
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				ds.setColor(getResources().getColor(R.color.color_ff6600));
				ds.setUnderlineText(false);
			}

		},
				new ClickableTextView.ClickableContent(
						TIPS.indexOf(TIPS_2), TIPS.indexOf(TIPS_2) + TIPS_2.length()) {

					@Override
					public void onClick(View widget) {
						
					}

					@Override
					public void updateDrawState(TextPaint ds) {
						ds.setColor(getResources().getColor(R.color.color_ff6600));
						ds.setUnderlineText(false);
					}

				});
	}
}
