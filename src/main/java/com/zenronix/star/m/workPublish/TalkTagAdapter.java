package com.zenronix.star.m.workPublish;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvodex.star.results.talk.TalkData;

import java.util.ArrayList;
import java.util.List;

/**
 * The topics chosen for a work, one "# title #" tag each, for a FlowTagLayout.
 */
public class TalkTagAdapter extends BaseAdapter {

	private final Context mContext;
	private final List<TalkData> mDatas = new ArrayList<TalkData>();

	public TalkTagAdapter(Context context) {
		mContext = context;
	}

	/** Adds the topics after the ones shown. */
	public void onlyAddAll(List<TalkData> datas) {
		if (datas != null) {
			mDatas.addAll(datas);
		}
		notifyDataSetChanged();
	}

	/** Shows exactly these topics. */
	public void clearAndAddAll(List<TalkData> datas) {
		mDatas.clear();
		onlyAddAll(datas);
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
				: createTag(mContext);
		tag.setText(String.format("# %s #", mDatas.get(position).getTitle()));
		return tag;
	}

	/**
	 * A tag: grey text, drawn in the accent colour while selected. TribeTagAdapter's tags are the
	 * same.
	 */
	static TextView createTag(Context context) {
		TextView tag = new TextView(context);
		int padH = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
				context.getResources().getDisplayMetrics());
		int padV = padH / 2;
		tag.setPadding(padH, padV, padH, padV);
		tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		tag.setTextColor(new ColorStateList(
				new int[][] { new int[] { android.R.attr.state_selected }, new int[0] },
				new int[] { Color.parseColor("#ff6600"), Color.parseColor("#666666") }));
		return tag;
	}
}
