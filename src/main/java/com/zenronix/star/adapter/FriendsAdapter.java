package com.zenronix.star.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvodex.star.results.FrdData;

import java.util.List;

/**
 * The friends list of the older screens: one row per friend with the name. It shows the list it
 * is given, so changes to that list show after notifyDataSetChanged.
 */
public class FriendsAdapter extends BaseAdapter {

	private final Context mContext;
	private final List<FrdData> mFriends;

	public FriendsAdapter(Context context, List<FrdData> friends) {
		mContext = context;
		mFriends = friends;
	}

	@Override
	public int getCount() {
		return mFriends == null ? 0 : mFriends.size();
	}

	@Override
	public FrdData getItem(int position) {
		return mFriends.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1,
					parent, false);
		}
		((TextView) convertView.findViewById(android.R.id.text1)).setText(getItem(position).getName());
		return convertView;
	}
}
