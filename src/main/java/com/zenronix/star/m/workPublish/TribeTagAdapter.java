package com.zenronix.star.m.workPublish;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvodex.star.results.TribeData;

import java.util.ArrayList;
import java.util.List;

/**
 * The work categories (tribes) to choose from, one tag each, for a FlowTagLayout; the tag at the
 * selected position starts selected.
 */
public class TribeTagAdapter extends BaseAdapter {

	private final Context mContext;
	private final List<TribeData> mDatas = new ArrayList<TribeData>();
	private int mSelectedPosition = -1;

	public TribeTagAdapter(Context context) {
		mContext = context;
	}

	/** The position shown selected, -1 for none. */
	public void setSelectedPosition(int position) {
		mSelectedPosition = position;
	}

	/** Adds the categories after the ones shown. */
	public void onlyAddAll(List<TribeData> datas) {
		if (datas != null) {
			mDatas.addAll(datas);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tag = convertView instanceof TextView ? (TextView) convertView
				: TalkTagAdapter.createTag(mContext);
		tag.setText(mDatas.get(position).getName());
		tag.setSelected(position == mSelectedPosition);
		return tag;
	}
}
