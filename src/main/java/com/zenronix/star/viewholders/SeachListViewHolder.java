/*
 * Binds one search-history entry to a list row and handles its two tap targets. createView
 * inflates the row and caches its text, delete button and root layout. showData then fills the
 * text and stores the entry as the tag on both tappable views, so the one shared listener can tell
 * which entry was tapped after the row is reused. Tapping the row asks the fragment to search
 * again; tapping delete edits the adapter's list, refreshes through the fragment and saves the
 * shorter list.
 */
package com.zenronix.star.viewholders;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvodex.star.results.SearchLabelData;
import com.zenronix.star.R;
import com.zenronix.star.fragment.SearchFragment;
import com.zenronix.star.util.PreferenceCacheHelper;

public class SeachListViewHolder extends ViewHolderBase<SearchLabelData> {
	private ListViewDataAdapter<SearchLabelData> mAdapter;
	private SearchFragment mSearchFragment;
	private TextView tv_search;
	private ImageView btn_dele;
	private LinearLayout layout_root;
	
			
	
	public SeachListViewHolder(SearchFragment mSearchFragment, ListViewDataAdapter<SearchLabelData> mAdapter) {
		super();
		this.mSearchFragment = mSearchFragment;
		this.mAdapter = mAdapter;
	}

	@Override
	public void showData(int position, SearchLabelData itemData) {
		if(itemData!=null){
			tv_search.setText(itemData.getContent());
		}
		layout_root.setTag(itemData);
		btn_dele.setTag(itemData);
		
		layout_root.setOnClickListener(mClickItemListener);
		btn_dele.setOnClickListener(mClickItemListener);
	}
	
	
	
	private OnClickListener mClickItemListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
		    SearchLabelData object = (SearchLabelData) v.getTag();
			switch (v.getId()) {
			case R.id.layout_root:
				if(mSearchFragment!=null){
					// The query comes from the text shown in the row, trimmed of surrounding
					// spaces, not from the tagged entry.
					mSearchFragment.doSearch(tv_search.getText().toString().trim());
				}
				break;

			case R.id.btn_dele:
				// The contains check makes a second tap on an entry that is already removed do
				// nothing, so the list is neither refreshed nor saved again.
				if(mAdapter.getDataList().contains(object)){
					mAdapter.getDataList().remove(object);
					mSearchFragment.callChange();
					// Saving runs after the removal, so the stored history matches the list the
					// fragment has just been told to redraw.
					PreferenceCacheHelper.saveArray(mAdapter.getDataList(), mSearchFragment.getContext());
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
		View convertView = layoutInflater.inflate(R.layout.search_history_list_item, null);
		tv_search = (TextView) convertView.findViewById(R.id.tv_search);
		btn_dele = (ImageView) convertView.findViewById(R.id.btn_dele);
		layout_root = (LinearLayout) convertView.findViewById(R.id.layout_root);
		return convertView;
	}

	
}
