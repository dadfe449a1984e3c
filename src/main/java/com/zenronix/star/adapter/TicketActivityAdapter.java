/*
 * Lists ticket users as rows showing photo, VIP badge, name, art labels, art styles, fan count and
 * description. getView inflates a row once, caches its views in a Holder stored as the row's tag,
 * and sets the shown values again on each call, so a recycled row takes on the current user. The
 * divider line is hidden on the last row only.
 */
package com.zenronix.star.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvodex.star.results.ticket.TicketUserData;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.zenronix.star.R;
import com.zenronix.star.global.ConfigConstants;
import com.zenronix.star.util.StrUtil;
import com.zenronix.star.util.ViewUtil;

import java.util.List;

public class TicketActivityAdapter extends BaseAdapter {

	/**
	 * Kept as passed in; getCount and getView read its current size and items.
	 */
	private List<TicketUserData> list;
	private Context context;

	public TicketActivityAdapter(Context context, List<TicketUserData> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TicketUserData ticketUserData = this.list.get(position);
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			
			// Inflated without a parent, so the layout root's own size attributes are not applied.
			convertView = LayoutInflater.from(this.context).inflate(R.layout.item_offline_users_list, null);
			holder.sdv_user_photo = (SimpleDraweeView) convertView.findViewById(R.id.sdv_user_photo);
			holder.iv_expert = (ImageView) convertView.findViewById(R.id.iv_expert);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_talent = (TextView) convertView.findViewById(R.id.tv_talent);
			holder.tv_talent_style = (TextView) convertView.findViewById(R.id.tv_talent_style);
			holder.ll_fans = (LinearLayout) convertView.findViewById(R.id.ll_fans);
			holder.tv_fans_nums = (TextView) convertView.findViewById(R.id.tv_fans_nums);
			holder.tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
			holder.v_line = convertView.findViewById(R.id.v_line);
			
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		
		// For a list of 3, only position 2 hides its divider; the other rows set it visible again,
		// which a recycled former last row needs.
		if (position == (this.list.size()-1)) {
			holder.v_line.setVisibility(View.GONE);
		} else {
			holder.v_line.setVisibility(View.VISIBLE);
		}
		
		// A user photo is requested at 50dp square; without one, a fixed resource URI is loaded at
		// 60dp square instead, so a recycled row never keeps the previous user's photo.
		if (!StrUtil.isEmpty(ticketUserData.getPhoto())) {
			ImageRequest request = ConfigConstants.getImageRequest(holder.sdv_user_photo, ticketUserData.getPhoto(), ViewUtil.dip2px(this.context, 50.0F), ViewUtil.dip2px(this.context, 50.0F));
			DraweeController draweeController = ConfigConstants.getDraweeController(request, holder.sdv_user_photo);
			holder.sdv_user_photo.setController(draweeController);
		} else {
			ImageRequest request = ConfigConstants.getImageRequest(holder.sdv_user_photo, "res:// /2130837862", ViewUtil.dip2px(this.context, 60.0F), ViewUtil.dip2px(this.context, 60.0F));
			DraweeController draweeController = ConfigConstants.getDraweeController(request, holder.sdv_user_photo);
			holder.sdv_user_photo.setController(draweeController);
		}
		
		// Visibility is set in both branches because a recycled row may come from a user with the
		// other VIP state.
		if (!ticketUserData.isVip()) {
			holder.iv_expert.setVisibility(View.GONE);
		} else {
			holder.iv_expert.setVisibility(View.VISIBLE);
		}
		holder.tv_name.setText(ticketUserData.getName());
		holder.tv_talent.setText(ticketUserData.getArtLabels());
		holder.tv_talent_style.setText(ticketUserData.getArtStyles());
		// getFans must not return null, since toString is called on it directly.
		holder.tv_fans_nums.setText(ticketUserData.getFans().toString());
		holder.tv_desc.setText(ticketUserData.getDesc());

		return convertView;
	}

	class Holder {
		SimpleDraweeView sdv_user_photo;
		ImageView iv_expert;
		TextView tv_name;
		TextView tv_talent;
		TextView tv_talent_style;
		LinearLayout ll_fans;
		TextView tv_fans_nums;
		TextView tv_desc;
		View v_line;
	}

}
