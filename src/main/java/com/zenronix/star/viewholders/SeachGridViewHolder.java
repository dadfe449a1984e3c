/*
 * Shows one search label in a grid cell, and tapping it starts a search in the owning search
 * fragment using the label's trimmed text.
 */
package com.zenronix.star.viewholders;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixvodex.star.results.SearchLabelData;
import com.zenronix.star.R;
import com.zenronix.star.base.SearchBarFragment;

public class SeachGridViewHolder extends ViewHolderBase<SearchLabelData> {

	private TextView seach_title;
	private SearchBarFragment mSearchFragment;

	public SeachGridViewHolder(SearchBarFragment mSearchFragment) {
		this.mSearchFragment = mSearchFragment;
	}

	@Override
	public void showData(int position, SearchLabelData itemData) {
		// A null item leaves the text from the previous bind in place, and a tap would search for
		// that text.
		if(itemData!=null){
			seach_title.setText(itemData.getContent());
		}
		// The listener is set again on every bind. It reads the text from the view, so it always
		// searches for what the cell is showing.
		seach_title.setOnClickListener(mClickItemListener);
	}

	private View.OnClickListener mClickItemListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.seach_title:
				if(mSearchFragment!=null){
					mSearchFragment.doSearch(seach_title.getText().toString().trim());
				}
				break;
			default:
				break;
			}
		}
	};

	@SuppressLint("InflateParams")
	@Override
	public View createView(LayoutInflater layoutInflater) {
		View view = layoutInflater.inflate(
				R.layout.search_hot_gridview_item, null);
		seach_title = (TextView) view.findViewById(R.id.seach_title);
		return view;
	}
}
