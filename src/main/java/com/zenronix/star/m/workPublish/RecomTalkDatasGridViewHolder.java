/*
 * Grid cell for a recommended talk topic: createView inflates the item and keeps its title
 * TextView, and showData, which must run after it, writes the topic title into that view.
 */
package com.zenronix.star.m.workPublish;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixvodex.star.results.talk.TalkData;
import com.zenronix.star.R;
import com.zenronix.star.viewholders.ViewHolderBase;

public class RecomTalkDatasGridViewHolder extends ViewHolderBase<TalkData>{

	private TextView seach_title;			// 热门标签名称
	
	@Override
	public void showData(int position, TalkData itemData) {
		// A null item or empty title clears the text.
		if (itemData != null && !TextUtils.isEmpty(itemData.getTitle())) {
			// The title is wrapped in hash marks with spaces, for example abc shows as # abc #.
			seach_title.setText(String.format("# %s #", itemData.getTitle()));
		} else {
			seach_title.setText("");
		}
	}

	@SuppressLint("InflateParams")
	@Override
	public View createView(LayoutInflater layoutInflater) {
		View view = layoutInflater.inflate(R.layout.search_hot_gridview_item, null);
		seach_title = (TextView) view.findViewById(R.id.seach_title);
		return view;
	}

}
