/*
 * Lists the user's bound bank cards, lets the user add one through BindingBankActivity and unbind
 * one after a confirmation dialog. The list starts as a copy of the cards held by
 * AccountManagerActivity and is reloaded from there when the binding screen returns. On a
 * successful unbind the card is removed from both the shared list and the adapter. initData must
 * run before setViews, because it sets mContext and builds the adapter that setViews attaches.
 */
package com.zenronix.star.m.homeMe.account;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixvodex.star.results.BankCardData;
import com.ixvodex.star.results.Base;
import com.zenronix.star.R;
import com.zenronix.star.base.TitleBaseActivity;
import com.zenronix.star.tasks.DataResult;
import com.zenronix.star.tasks.UserAccountTask;
import com.zenronix.star.viewholders.ListViewDataAdapter;
import com.zenronix.star.viewholders.ViewHolderBase;
import com.zenronix.star.viewholders.ViewHolderCreator;

import java.util.List;

/**
 * 银行卡列表
 */
@SuppressLint("ViewHolder")
public class BankListsActivity extends TitleBaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private BankListsActivity mContext;
	private ListView lv_bankLists;
	private static final int REQ_BINDING_CARD = 100;
	private ListViewDataAdapter<BankCardData> adapter;
	/**
	 * The card chosen in the unbind dialog, kept so the asynchronous reply knows which card to
	 * remove.
	 */
	private BankCardData removeBankCard = null;

	@Override
	protected View initView() {
		initData();
		View rootView = View
				.inflate(mContext, R.layout.activity_account_choosebank, null);
		setViews(rootView);
		return rootView;
	}

	private void setViews(View rootView) {
		setHeaderTitle("银行卡");
		lv_bankLists = (ListView) rootView.findViewById(R.id.lv_bankLists);
		rootView.findViewById(R.id.tv_title_banks).setVisibility(View.GONE);
		View footView = View
				.inflate(mContext, R.layout.item_binding_bank_add, null);
		footView.findViewById(R.id.tv_add_bank).setOnClickListener(this);
		// The add-card row is a footer, so it sits after the last card and is not part of the
		// adapter's data.
		lv_bankLists.addFooterView(footView);
		lv_bankLists.setOnItemClickListener(this);
		lv_bankLists.setAdapter(adapter);
	}

	private void initData() {
		mContext = this;
		adapter = new ListViewDataAdapter<BankCardData>(
				new ViewHolderCreator<BankCardData>() {
					@Override
					public ViewHolderBase<BankCardData> createViewHolder(
							int position) {
						return new BankListsWithListViewHolder(mContext);
					}
				});
		List<BankCardData> bankCardLists = AccountManagerActivity
				.getBankCardLists();
		if (bankCardLists != null) {
			adapter.getDataList().addAll(bankCardLists);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_add_bank:
			Intent bindingBankIntent = new Intent(mContext,
					BindingBankActivity.class);
			bindingBankIntent.putExtra("type", 2);
			startActivityForResult(bindingBankIntent, REQ_BINDING_CARD);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		List<BankCardData> bankCardLists = AccountManagerActivity
				.getBankCardLists();
		// Reloads from the shared list whatever the result code, so a cancelled bind just redraws
		// the same cards.
		if (requestCode == REQ_BINDING_CARD) {
			if (adapter != null && bankCardLists != null) {
				adapter.getDataList().clear();
				adapter.getDataList().addAll(bankCardLists);
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The size check keeps the footer from opening the dialog: with two cards the footer is at
		// position 2, and 2 < 2 fails.
		if (adapter.getDataList() != null
				&& adapter.getDataList().size() > position) {
			showBindBankDialog(adapter.getDataList().get(position));
		}
	}

	/** 确认是否解除绑定银行卡 */
	private void showBindBankDialog(final BankCardData bankCardData) {
		showDialog("提示", "是否解除绑定？", "解除绑定", "取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						removeBankCard = bankCardData;
						// 接口 删除绑定银行卡
						new UserAccountTask(dataResult, 125,
								bankCardData.getAccountId()).execute();
					}
				}, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});
	}

	/**
	 * Callback shared by the account tasks; it switches on the operation code the task was started
	 * with, and 125 must match the code used in showBindBankDialog.
	 */
	private DataResult dataResult = new DataResult() {

		@Override
		public void onResult(int op, Object result, Exception e)
				throws Exception {
			// A failed call or empty reply only shows a network error toast and removes nothing.
			if (e != null || result == null) {
				showToast("对不起，网络访问错误，请稍后再试！");
				return;
			}
			switch (op) {
			case 125:// 删除绑定银行卡
				Base res = (Base) result;
				// Error -1000 shows the server's description, 0 removes the card, and any other
				// code leaves the list unchanged.
				switch (res.getErrCode()) {
				case -1000:
					showToast(res.getDesc());
					break;
				case 0:
					// Removes the card from the shared list too, so a later reload from
					// AccountManagerActivity does not bring it back.
					AccountManagerActivity.getBankCardLists().remove(
							removeBankCard);
					adapter.getDataList().remove(removeBankCard);
					adapter.notifyDataSetChanged();
					break;
				}
				break;
			}
		}
	};
}
