/*
 * Binds one cash-flow record to a list row, with an optional reason section that opens and closes
 * when tapped. createView must run first, because it inflates the row and keeps the views that
 * showData fills. The open state is stored in the record's view_status, so a reused row shows each
 * record's own state. The selected state of tv_desc shows whether the section is open, and the
 * arrow rotates to match.
 */
package com.zenronix.star.m.homeMe.account;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvodex.star.results.CashFlowData;
import com.zenronix.star.R;
import com.zenronix.star.util.DateUtil;
import com.zenronix.star.viewholders.ViewHolderBase;

/** 
 * @Description: 展示消费明细的界面
 */

@SuppressLint("InflateParams")
public class CashFlowDatasWithListViewHolder extends
		ViewHolderBase<CashFlowData> {

	private Context mContext;
	private TextView tv_title, tv_notes, tv_notesUser, tv_time, tv_money,
			tv_desc, tv_desc_detail;
	private LinearLayout ll_desc;
	private ImageView iv_desc;

	public CashFlowDatasWithListViewHolder(Context context) {
		this.mContext = context;
	}

	@Override
	public void showData(int position, final CashFlowData itemData) {

		// Empty texts are cleared explicitly because the row view may be reused and could still
		// show an earlier record's values.
		if (TextUtils.isEmpty(itemData.getStatusName())) {
			tv_title.setText("");
		} else {
			tv_title.setText(itemData.getStatusName());
		}
		if (TextUtils.isEmpty(itemData.getNotes())) {
			tv_notes.setText("");
		} else {
			tv_notes.setText(itemData.getNotes());
		}
		// The user note line is hidden when empty, so it takes no space.
		if (TextUtils.isEmpty(itemData.getNotesUser())) {
			tv_notesUser.setVisibility(View.GONE);
		} else {
			tv_notesUser.setVisibility(View.VISIBLE);
			tv_notesUser.setText(itemData.getNotesUser());
		}
		tv_time.setText(DateUtil.getStringByFormat(itemData.getTimetag(),
				DateUtil.dateFormatYMDHMS));
		if (!TextUtils.isEmpty(itemData.getMoney())) {
			tv_money.setText(itemData.getMoney());
		} else {
			tv_money.setText("");
		}
		// Without a reason, both the toggle row and its detail text are hidden, and no click
		// listener is set.
		if (!TextUtils.isEmpty(itemData.getReason())) {
			ll_desc.setVisibility(View.VISIBLE);
			ll_desc.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// tv_desc's selected state shows the section's current state, so one tap opens
					// it and the next closes it. The choice is also written to itemData so the row
					// keeps it when rebound.
					if (tv_desc.isSelected()) {
						itemData.view_status = false;
						setDescNotShow();
					} else {
						itemData.view_status = true;
						setDescShow(itemData.getReason());
					}
				}
			});
			if (itemData.view_status) {
				setDescShow(itemData.getReason());
			} else {
				setDescNotShow();
			}
		} else {
			ll_desc.setVisibility(View.GONE);
			tv_desc_detail.setVisibility(View.GONE);
		}

		// Statuses 1, 2, 5, 7, 9 and 11 select tv_money, while 3, 4, 6, 8 and 10 clear it. Any
		// other status leaves the selected state from the row's last use.
		switch (itemData.getStatus()) {
		case 1:
		case 2:
		case 5:
		case 7:
		case 9:
		case 11:
			tv_money.setSelected(true);
			break;
		case 3:
		case 4:
		case 6:
		case 8:
		case 10:
			tv_money.setSelected(false);
			break;
		}
	}

	private void setDescShow(String content) {
		tv_desc.setSelected(true);
		startReverseAnimation(true);
		tv_desc_detail.setVisibility(View.VISIBLE);
		tv_desc_detail.setText(content);
	}

	private void setDescNotShow() {
		tv_desc.setSelected(false);
		startReverseAnimation(false);
		tv_desc_detail.setVisibility(View.GONE);
	}

	@Override
	public View createView(LayoutInflater layoutInflater) {

		View rootView = layoutInflater.inflate(
				R.layout.item_account_detail_lists, null);

		tv_title = (TextView) rootView.findViewById(R.id.tv_title);
		tv_notes = (TextView) rootView.findViewById(R.id.tv_notes);
		tv_notesUser = (TextView) rootView.findViewById(R.id.tv_notesuser);
		tv_time = (TextView) rootView.findViewById(R.id.tv_time);
		tv_money = (TextView) rootView.findViewById(R.id.tv_money);
		ll_desc = (LinearLayout) rootView.findViewById(R.id.ll_desc);
		tv_desc = (TextView) rootView.findViewById(R.id.tv_desc);
		iv_desc = (ImageView) rootView.findViewById(R.id.iv_desc);
		tv_desc_detail = (TextView) rootView.findViewById(R.id.tv_desc_detail);
		return rootView;
	}

	/**
	 * Turns the arrow 0→180 degrees to open and 180→0 to close, around its centre, over 300 ms.
	 * setFillAfter keeps the final angle after the animation ends.
	 */
	private void startReverseAnimation(boolean flg) {
		RotateAnimation rotateAnimation;
		if (flg) {
			rotateAnimation = new RotateAnimation(0, 180,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
		} else {
			rotateAnimation = new RotateAnimation(180, 0,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
		}
		rotateAnimation.setDuration(300);
		rotateAnimation.setRepeatCount(0);
		rotateAnimation.setFillAfter(true);
		iv_desc.startAnimation(rotateAnimation);
	}
}
