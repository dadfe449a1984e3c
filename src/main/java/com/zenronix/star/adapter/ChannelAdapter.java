/*
 * Shows a list of channels as rows in the platform's two-line layout, with each channel's name
 * over its notes; the adapter keeps the list it is given, so changes to it show after
 * notifyDataSetChanged.
 */
package com.zenronix.star.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvodex.star.results.ChannelData;

import java.util.List;

/**
 * Rows of channels: the name over the notes.
 */
public class ChannelAdapter extends BaseAdapter {

	private final Context mContext;
	private final List<ChannelData> mChannels;

	public ChannelAdapter(Context context, List<ChannelData> channels) {
		mContext = context;
		mChannels = channels;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are asked for.
		return mChannels == null ? 0 : mChannels.size();
	}

	@Override
	public Object getItem(int position) {
		return mChannels.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row's position serves as its id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is filled again; only a missing one is inflated, using parent for layout
		// parameters without attaching.
		View row = convertView != null ? convertView
				: LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_2, parent, false);
		ChannelData channel = mChannels.get(position);
		((TextView) row.findViewById(android.R.id.text1)).setText(channel.getName());
		((TextView) row.findViewById(android.R.id.text2)).setText(channel.getNotes());
		return row;
	}
}
