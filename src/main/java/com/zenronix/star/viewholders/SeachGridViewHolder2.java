/*
 * Shows one search label in a grid cell, like the holder above. Before starting the search, a tap
 * also writes the tapped position and a click flag into the shared MyDataModule singleton.
 */
package com.zenronix.star.viewholders;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixvodex.star.results.SearchLabelData;
import com.zenronix.star.R;
import com.zenronix.star.base.SearchBarFragment;
import com.zenronix.star.model.MyDataModule;

public class SeachGridViewHolder2 extends ViewHolderBase<SearchLabelData> {

	private TextView seach_title;
	private SearchBarFragment mSearchFragment;
	/**
	 * Stays -1 until a non-null item is bound and keeps the last non-null position after that; a
	 * tap writes this value to MyDataModule.
	 */
	private int m_position = -1;

	public SeachGridViewHolder2(SearchBarFragment mSearchFragment) {
		this.mSearchFragment = mSearchFragment;
	}

	@Override
	public void showData(int position, SearchLabelData itemData) {
		if(itemData!=null){
			m_position = position;
			seach_title.setText(itemData.getContent());
		}
		seach_title.setOnClickListener(mClickItemListener);
	}

	private View.OnClickListener mClickItemListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.seach_title:
				if(mSearchFragment!=null){
					// click_flag is set only when the fragment is non-null, but the position is
					// recorded either way, before doSearch runs.
					MyDataModule.getInstance().click_flag = 2;
				}
				MyDataModule.getInstance().position = m_position;
				mSearchFragment.doSearch(seach_title.getText().toString().trim());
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
