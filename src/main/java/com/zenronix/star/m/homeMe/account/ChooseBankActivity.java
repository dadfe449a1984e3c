/*
 * Shows the user's bound cards for withdrawal, with a footer row for adding a new card. The cards
 * come from the list shared with AccountManagerActivity and are copied into the adapter once, when
 * the screen is built. Tapping a card returns it to the caller with result code 100. The footer
 * opens BindingBankActivity in withdrawal mode.
 */
package com.zenronix.star.m.homeMe.account;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvodex.star.results.BankCardData;
import com.zenronix.star.R;
import com.zenronix.star.base.TitleBaseActivity;
import com.zenronix.star.viewholders.ListViewDataAdapter;
import com.zenronix.star.viewholders.ViewHolderBase;
import com.zenronix.star.viewholders.ViewHolderCreator;

import java.util.List;

/**
 * @Description: 选择银行
 */
@SuppressLint("ViewHolder")
public class ChooseBankActivity extends TitleBaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private ListView lv_bankLists;
	private ChooseBankActivity mContext;
	private List<BankCardData> bankCardLists;
	private ListViewDataAdapter<BankCardData> adapter;
	private BankCardData withDrawalBank;

	@Override
	protected View initView() {
		// Must run before the inflate calls below, because it sets mContext.
		initDatas();
		View rootView = View.inflate(mContext,
				R.layout.activity_account_choosebank, null);
		View footView = View.inflate(mContext,
				R.layout.list_bank_choose_item, null);
		TextView tv_bank = (TextView) footView.findViewById(R.id.tv_bank);
		tv_bank.setText("使用新卡提现");
		footView.findViewById(R.id.rl_item).setOnClickListener(this);
		lv_bankLists = (ListView) rootView.findViewById(R.id.lv_bankLists);
		// The footer must be added before setAdapter.
		lv_bankLists.addFooterView(footView);
		lv_bankLists.setOnItemClickListener(this);
		lv_bankLists.setAdapter(adapter);
		return rootView;
	}

	private void initDatas() {
		setHeaderTitle("选择银行");
		mContext = this;
		bankCardLists = AccountManagerActivity.getBankCardLists();
		withDrawalBank = (BankCardData) getIntent().getSerializableExtra(
				"withDrawalBank");

		adapter = new ListViewDataAdapter<BankCardData>(
				new ViewHolderCreator<BankCardData>() {
					@Override
					public ViewHolderBase<BankCardData> createViewHolder(int position) {
						// Each row holder receives withDrawalBank, the card the caller passed in.
						return new WithDrawalBanksWithListViewHolder(mContext,
								withDrawalBank);
					}
				});
		// A null shared list leaves the adapter empty, and only the footer is shown.
		if (bankCardLists != null) {
			adapter.getDataList().addAll(bankCardLists);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent data = new Intent();
		// Positions match the shared list because the adapter copied it in the same order.
		data.putExtra("selBankCard", bankCardLists.get(position));
		setResult(100, data);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_item:
			Intent bindingBankIntent = new Intent(mContext,
					BindingBankActivity.class);
			// TYPE_WITHDRAWAL makes BindingBankActivity go on to WithdrawalActivity after binding.
			// This screen stays open underneath.
			bindingBankIntent.putExtra(
					BindingBankActivity.TYPE, BindingBankActivity.TYPE_WITHDRAWAL);
			startActivity(bindingBankIntent);
			break;
		default:
			break;
		}
	}

}
