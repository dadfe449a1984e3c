/*
 * Lets the user bind a bank card, and after that either opens withdrawal or just closes, depending
 * on the caller's "type" extra. On start it fetches the supported banks (op 123), which must be
 * loaded before the bank picker will open. Pressing bind validates the form and sends op 142,
 * whose answer opens SetPWActivity for result. Only when that returns RESULT_OK is the card
 * submitted (op 122). All three answers come back through the single dataResult callback, which
 * shares backCardParam and selBankData with the picker and the form check.
 */
package com.zenronix.star.m.homeMe.account;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixvodex.star.params.BankCardParam;
import com.ixvodex.star.results.BankCardData;
import com.ixvodex.star.results.BankData;
import com.ixvodex.star.results.Base;
import com.ixvodex.star.results.BaseData;
import com.ixvodex.star.results.Pair;
import com.zenronix.star.R;
import com.zenronix.star.base.TitleBaseActivity;
import com.zenronix.star.customview.picker.BankPicker;
import com.zenronix.star.tasks.DataResult;
import com.zenronix.star.tasks.UserAccountTask;
import com.zenronix.star.ui.SetPWActivity;
import com.zenronix.star.util.PreferenceCacheHelper;

import java.util.List;

/** 
 * @Description: 添加银行卡功能, 通过type  开区分
 */

public class BindingBankActivity extends TitleBaseActivity implements
		View.OnClickListener {
	private EditText et_name, et_bank_num;
	private TextView tv_bank_type;

	private BankCardParam backCardParam = new BankCardParam();

	public static final int TYPE_WITHDRAWAL = 1, TYPE_BANKLISTS = 2;
	public static final String TYPE = "type";
	/**
	 * Caller's mode, -1 when the extra is absent; only TYPE_WITHDRAWAL leads on to
	 * WithdrawalActivity after binding.
	 */
	private int inputType;
	/**
	 * Amount handed through unchanged to WithdrawalActivity.
	 */
	private double sum_money;

	private BindingBankActivity mContext;

	@Override
	protected View initView() {
		mContext = this;
		inputType = getIntent().getIntExtra(TYPE, -1);
		sum_money = getIntent().getDoubleExtra("sum_money", 0);
		View rootView = View.inflate(mContext,
				R.layout.activity_account_bindingbank, null);
		findViews(rootView);
		setHeaderTitle("绑定银行卡");
		getSupportBanks();
		return rootView;
	}

	/**
	 * Builds the local list entry for a newly bound card. It relies on selBankData, which the
	 * picker sets together with the bank id that checkData requires. Only the last four digits are
	 * kept, e.g. "6222021234" gives "1234"; a number of four digits or fewer is kept whole.
	 */
	protected BankCardData getBankCardData(Integer id) {
		BankCardData cardData = new BankCardData();
		cardData.setAccountId(id);
		cardData.setBankId(selBankData.getId());
		cardData.setBankName(selBankData.getName());
		cardData.setCardType("储蓄卡");
		String cardNo = backCardParam.getCardNo();
		if (cardNo.length() > 4) {
			cardData.setEndNo(cardNo.substring(cardNo.length() - 4,
					cardNo.length()));
		} else {
			cardData.setEndNo(cardNo);
		}
		cardData.setIcon(selBankData.getIcon());
		return cardData;
	}

	private BankData selBankData = null;

	private void getSupportBanks() {
		UserAccountTask accountTask = new UserAccountTask(dataResult, 123);
		accountTask.execute();
	}

	private void findViews(View rootView) {
		et_name = (EditText) rootView.findViewById(R.id.et_name);
		et_bank_num = (EditText) rootView.findViewById(R.id.et_bank_num);
		tv_bank_type = (TextView) rootView.findViewById(R.id.tv_bank_type);
		et_bank_num.addTextChangedListener(mTextWather);
		rootView.findViewById(R.id.rl_bank_type).setOnClickListener(this);
		rootView.findViewById(R.id.tv_binding).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_bank_type:
			// supportBankLists stays null until op 123 answers with error code 0, so the picker
			// cannot open before the banks load or after a failed load.
			if (supportBankLists != null && supportBankLists.size() > 0) {
				showBankTypeChoose();
			} else {
				showToast("对不起，数据异常， 请稍后再试");
			}
			break;
		case R.id.tv_binding:
			// The password step (op 142) is reached only after the form passes.
			if (checkData()) {
				getDataFromServer();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Checks run in order: name, then card number, then bank choice, and stop at the first
	 * failure. The card number is written into backCardParam only when every check passes.
	 */
	private boolean checkData() {
		String name = et_name.getEditableText().toString().trim();
		if (TextUtils.isEmpty(name)) {
			showToast("请输入持卡人真实姓名");
			return false;
		} else {
			backCardParam.setRealName(name);
		}
		String bank_num = et_bank_num.getEditableText().toString().trim();
		if (TextUtils.isEmpty(bank_num)) {
			showToast("请输入持卡人本人的银行卡");
			return false;
		}
		if (backCardParam.getBankId() == null) {
			showToast("请选择银行卡类型");
			return false;
		}
		// Strips the spaces the TextWatcher inserted, so the request carries digits only.
		String realNum = getRealBankNum(bank_num);
		backCardParam.setCardNo(realNum);
		return true;
	}

	/**
	 * Drops every space character, e.g. "1234 5678" becomes "12345678"; other characters are kept.
	 */
	private String getRealBankNum(String bank_num) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; bank_num != null && i < bank_num.length(); i++) {
			if (bank_num.charAt(i) != ' ') {
				sb.append(bank_num.charAt(i));
			}
		}
		return sb.toString();
	}

	private void showBankTypeChoose() {
		BankPicker picker = new BankPicker(mContext, supportBankLists);
		picker.setOnPickListener(new BankPicker.OnPickCheckListener() {

			@Override
			public void onPicked(BankData bankData, String bankName,
					Integer bankId, String bankTypeName, Integer bankTypeId) {
				// Keeping selBankData and the bank id in step lets getBankCardData later read the
				// icon and name of the same bank.
				selBankData = bankData;
				backCardParam.setBankId(bankId);
				tv_bank_type.setText(bankName + "(" + bankTypeName + ")");
				tv_bank_type.setEnabled(true);
			}
		});
		picker.show();
	}

	private void getDataFromServer() {
		UserAccountTask accountTask = new UserAccountTask(dataResult, 142);
		accountTask.execute();
	}

	private List<BankData> supportBankLists;
	private DataResult dataResult = new DataResult() {

		@Override
		public void onResult(int op, Object result, Exception e)
				throws Exception {
			// For any op, an exception or null result shows a network error and stops; the other
			// error codes except -1000 and 0 show nothing.
			if (e != null || result == null) {
				showToast("对不起，网络访问错误，请稍后再试！");
				return;
			}
			BaseData baseData;
			switch (op) {
			case 122:
				baseData = (BaseData) result;
				switch (baseData.getErrCode()) {
				case -1000:
					showToast(baseData.getDesc());
					break;
				case 0:
					PreferenceCacheHelper.setWithDrawalCardId(mContext,
							baseData.getId());
					BankCardData cardData = getBankCardData(baseData.getId());
					// Inserts at the head of the list shared with AccountManagerActivity, so the
					// new card appears first there.
					AccountManagerActivity.getBankCardLists().add(0, cardData);
					// With TYPE_BANKLISTS or no type, the activity only finishes.
					if (inputType != TYPE_BANKLISTS) {
						if (inputType == TYPE_WITHDRAWAL) {
							Intent withDrawalIntent = new Intent(mContext,
									WithdrawalActivity.class);
							withDrawalIntent.putExtra("sum_money", sum_money);
							startActivity(withDrawalIntent);
						}
					}
					finish();
					break;
				}
				break;
			case 123:
				@SuppressWarnings("unchecked")
				Pair<Base, List<BankData>> pair = (Pair<Base, List<BankData>>) result;
				Base res = pair.first;
				switch (res.getErrCode()) {
				case -1000:
					showToast(res.getDesc());
					break;
				case 0:
					supportBankLists = pair.second;
					break;
				}
				break;
			case 142:
				@SuppressWarnings("unchecked")
				Pair<Base, Integer> hPair = (Pair<Base, Integer>) result;
				Base hRes = hPair.first;
				switch (hRes.getErrCode()) {
				case -1000:
					showToast(hRes.getDesc());
					break;
				case 0:
					// A second value of 1 opens SetPWActivity with action 2; any other value uses
					// action 1.
					int action = 1;
					if (hPair.second == 1)
						action = 2;
					Intent pIntent = new Intent(BindingBankActivity.this,
							SetPWActivity.class);
					pIntent.putExtra("action", action);
					startActivityForResult(pIntent, 1);
					break;
				}
				break;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The card is submitted only when the password screen returns RESULT_OK for request 1;
		// cancelling leaves the card unbound.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 1:
				UserAccountTask accountTask = new UserAccountTask(dataResult,
						122, backCardParam);
				accountTask.execute();
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Reformats the card number as the user types, in groups of four digits split by single
	 * spaces, and keeps the cursor after the same digit.
	 */
	private TextWatcher mTextWather = new TextWatcher() {
		int beforeTextLength = 0;
		int onTextLength = 0;
		// Set when a real edit needs reformatting. While it is true, the setText call in
		// afterTextChanged re-enters onTextChanged, which clears the flag, so the nested pass does
		// nothing.
		boolean isChanged = false;
		int location = 0;
		private StringBuffer buffer = new StringBuffer();
		// Number of spaces before the edit, used to move the cursor past spaces added by
		// reformatting.
		int konggeNumberB = 0;

		private char[] tempChar;

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			onTextLength = s.length();
			buffer.append(s.toString());
			// No reformat when the length did not change, when the text is three characters or
			// fewer, or during the pass started by setText.
			if (onTextLength == beforeTextLength || onTextLength <= 3
					|| isChanged) {
				isChanged = false;
				return;
			}
			isChanged = true;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			beforeTextLength = s.length();
			if (buffer.length() > 0) {
				buffer.delete(0, buffer.length());
			}
			konggeNumberB = 0;
			for (int i = 0; i < s.length(); i++) {
				if (s.charAt(i) == ' ') {
					konggeNumberB++;
				}
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
			if (isChanged) {
				location = et_bank_num.getSelectionEnd();
				int index = 0;
				while (index < buffer.length()) {
					if (buffer.charAt(index) == ' ') {
						buffer.deleteCharAt(index);
					} else {
						index++;
					}
				}

				index = 0;
				int konggeNumberC = 0;
				while (index < buffer.length()) {
					// Because index moves past each inserted space, spaces land at positions 4, 9,
					// 14 and 19. For example, "12345" becomes "1234 5", and 19 digits become "1234
					// 5678 9012 3456 789".
					if ((index == 4 || index == 9 || index == 14 || index == 19)) {
						buffer.insert(index, ' ');
						konggeNumberC++;
					}
					index++;
				}

				// Typing "5" after "1234" gives 1 space now against 0 before, so the cursor moves
				// from 5 to 6 and stays after the "5".
				if (konggeNumberC > konggeNumberB) {
					location += (konggeNumberC - konggeNumberB);
				}

				tempChar = new char[buffer.length()];
				buffer.getChars(0, buffer.length(), tempChar, 0);
				String str = buffer.toString();
				if (location > str.length()) {
					location = str.length();
				} else if (location < 0) {
					location = 0;
				}

				et_bank_num.setText(str);
				Editable etable = et_bank_num.getText();
				// The cursor is also capped at 24, in addition to the text-length clamp above.
				if (location > 24) {
					location = 24;
				}
				Selection.setSelection(etable, location);
				isChanged = false;
			}
		}
	};
}
