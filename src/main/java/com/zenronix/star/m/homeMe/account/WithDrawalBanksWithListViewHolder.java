/*
 * Builds one row of the bank-card choice list, with a check mark only on the card given to the
 * constructor as selected. createView inflates the row and keeps its two views, and showData fills
 * them for each item, so createView must run first.
 */
package com.zenronix.star.m.homeMe.account;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvodex.star.results.BankCardData;
import com.zenronix.star.R;
import com.zenronix.star.viewholders.ViewHolderBase;

@SuppressLint("InflateParams")
public class WithDrawalBanksWithListViewHolder extends
		ViewHolderBase<BankCardData> {
	private Context mContext;
	private BankCardData mSelBank;
	private TextView tv_bank;
	private ImageView iv_sel;

	public WithDrawalBanksWithListViewHolder(Context context,
			BankCardData withDrawalBank) {
		this.mContext = context;
		this.mSelBank = withDrawalBank;
	}

	@Override
	public void showData(int position, BankCardData itemData) {
		// Shows the bank name followed by the card's end number in parentheses.
		tv_bank.setText(itemData.getBankName() + "(" + itemData.getEndNo() + ")");
		// Cards are matched on account id rather than by object, so a different BankCardData
		// instance with the same id still shows as selected.
		if (itemData.getAccountId().equals(mSelBank.getAccountId())) {
			iv_sel.setVisibility(View.VISIBLE);
		} else {
			iv_sel.setVisibility(View.GONE);
		}
	}

	@Override
	public View createView(LayoutInflater layoutInflater) {
		View rootView = layoutInflater.inflate(R.layout.list_bank_choose_item,
				null);
		tv_bank = (TextView) rootView.findViewById(R.id.tv_bank);
		iv_sel = (ImageView) rootView.findViewById(R.id.iv_sel);
		return rootView;
	}
}
