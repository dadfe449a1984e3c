/*
 * Binds one bank card to a list row. createView inflates the row layout and keeps its child views,
 * and showData later fills them with the card's logo, bank name, card type and ending number.
 * showData uses the fields that createView sets, so it only works after createView has run on the
 * same holder.
 */
package com.zenronix.star.m.homeMe.account;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixvodex.star.results.BankCardData;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.zenronix.star.R;
import com.zenronix.star.global.ConfigConstants;
import com.zenronix.star.util.ViewUtil;
import com.zenronix.star.viewholders.ViewHolderBase;

@SuppressLint("InflateParams")
public class BankListsWithListViewHolder extends
		ViewHolderBase<BankCardData> {

	private SimpleDraweeView sdv_bank_logo;
	private TextView tv_bank_name;
	private TextView tv_bank_type_name;
	private TextView tv_bank_code;
	private Context mContext;

	public BankListsWithListViewHolder(Context context) {
		mContext = context;
	}

	@Override
	public void showData(int position, BankCardData itemData) {
		// The logo is requested decoded at a 60dp square; an empty icon sets a null URI instead,
		// so the view drops any logo set on it earlier.
		if (!TextUtils.isEmpty(itemData.getIcon())) {
			ImageRequest imageRequest = ConfigConstants.getImageRequest(
					sdv_bank_logo, itemData.getIcon(),
					ViewUtil.dip2px(mContext, 60),
					ViewUtil.dip2px(mContext, 60));
			DraweeController draweeController = ConfigConstants
					.getDraweeController(imageRequest, sdv_bank_logo);
			sdv_bank_logo.setController(draweeController);
		} else {
			sdv_bank_logo.setImageURI((android.net.Uri) null);
		}
		tv_bank_name.setText(itemData.getBankName());
		tv_bank_type_name.setText(itemData.getCardType());
		// The row shows only the number part that getEndNo returns, not a full card number.
		tv_bank_code.setText(itemData.getEndNo());
	}

	@Override
	public View createView(LayoutInflater layoutInflater) {
		// Inflated without a parent view, matching the InflateParams suppression on the class.
		View rootView = layoutInflater.inflate(
				R.layout.item_binding_bank_lists, null);
		sdv_bank_logo = (SimpleDraweeView) rootView
				.findViewById(R.id.sdv_bank_logo);
		tv_bank_name = (TextView) rootView.findViewById(R.id.tv_bank_name);
		tv_bank_type_name = (TextView) rootView.findViewById(R.id.tv_bank_type_name);
		tv_bank_code = (TextView) rootView.findViewById(R.id.tv_bank_code);
		return rootView;
	}
}
