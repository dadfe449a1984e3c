/*
 * Binds one offline user record to a list row. createView inflates the layout and caches its child
 * views, and showData uses those fields, so it must run after createView. showData fills the
 * photo, badge, name, art labels, description and fan count, and sets the divider line. To do
 * that, it compares the position with the list size of the adapter given to the constructor.
 */
package com.zenronix.star.viewholders;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvodex.star.results.OfflineUserData;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zenronix.star.R;
import com.zenronix.star.util.StrUtil;

public class OfflineUsersListViewHolder extends ViewHolderBase<OfflineUserData> {
	private SimpleDraweeView sdv_user_photo;// 头像
	private ImageView iv_expert;// 红v铭牌
	private View v_line;
	private TextView tv_name, tv_talent, tv_talent_style, tv_fans_nums, tv_desc;
	private LinearLayout ll_fans;
	private Context mContext;
	ListViewDataAdapter<OfflineUserData> mAdapter;

	/**
	 * The adapter is kept only so showData can read the current list size.
	 */
	public OfflineUsersListViewHolder(Context context, ListViewDataAdapter<OfflineUserData> adapter) {
		this.mContext = context;
		mAdapter = adapter;
	}

	@Override
	public void showData(int position, OfflineUserData data) {

		// An empty photo string clears the image with a null Uri, so an earlier user's photo does
		// not remain.
		if (!StrUtil.isEmpty(data.getPhoto())) {
			sdv_user_photo.setImageURI(Uri.parse(data.getPhoto()));
		} else {
			sdv_user_photo.setImageURI((Uri) null);
		}
		// 红v铭牌
		if (data.isVip()) {
			iv_expert.setVisibility(View.VISIBLE);
		} else {
			iv_expert.setVisibility(View.GONE);
		}
		tv_name.setText(data.getName());
		if (!TextUtils.isEmpty(data.getArtLabels())) {
			tv_talent.setVisibility(View.VISIBLE);
			tv_talent.setText(data.getArtLabels());
		} else {
			tv_talent.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(data.getDesc())) {
			tv_desc.setVisibility(View.VISIBLE);
			tv_desc.setText(data.getDesc());
		} else {
			tv_desc.setVisibility(View.GONE);
		}
		// A null or non-positive fan count hides the whole fans block. Otherwise the count becomes
		// text by string concatenation, so 42 shows as "42".
		if (data.getFans() != null && data.getFans() > 0) {
			ll_fans.setVisibility(View.VISIBLE);
			tv_fans_nums.setText("" + data.getFans());
		} else {
			ll_fans.setVisibility(View.GONE);
		}

		// the last item has no divider line
		if (position == mAdapter.getDataList().size() - 1) {
			v_line.setVisibility(View.GONE);
		} else {
			v_line.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public View createView(LayoutInflater layoutInflater) {
		View inflate = layoutInflater.inflate(R.layout.item_offline_users_list, null);
		sdv_user_photo = (SimpleDraweeView) inflate.findViewById(R.id.sdv_user_photo);
		iv_expert = (ImageView) inflate.findViewById(R.id.iv_expert);
		tv_name = (TextView) inflate.findViewById(R.id.tv_name);
		tv_talent = (TextView) inflate.findViewById(R.id.tv_talent);
		tv_talent_style = (TextView) inflate.findViewById(R.id.tv_talent_style);
		ll_fans = (LinearLayout) inflate.findViewById(R.id.ll_fans);
		tv_fans_nums = (TextView) inflate.findViewById(R.id.tv_fans_nums);
		tv_desc = (TextView) inflate.findViewById(R.id.tv_desc);
		v_line = inflate.findViewById(R.id.v_line);
		return inflate;
	}

}
