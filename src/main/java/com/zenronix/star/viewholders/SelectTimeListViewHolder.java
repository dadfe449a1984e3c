/*
 * Supplies a fixed list row for time choices: createView inflates the row layout with no parent,
 * and showData leaves it unchanged whatever TimeParam it receives.
 */
package com.zenronix.star.viewholders;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;

import com.ixvodex.star.params.TimeParam;
import com.zenronix.star.R;

public class SelectTimeListViewHolder extends ViewHolderBase<TimeParam> {

	@Override
	public void showData(int position, TimeParam itemData) {

	}
	

	@SuppressLint("InflateParams")
	@Override
	public View createView(LayoutInflater layoutInflater) {
		View convertView = layoutInflater.inflate(R.layout.select_time_list_item, null);
		return convertView;
	}


}
