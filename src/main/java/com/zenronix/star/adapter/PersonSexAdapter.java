/*
 * Shows PersonAcqierementData text names as tappable rows in the shared item layout. The listener
 * set through setOnClickListener is attached to every row's layout. That layout's tag holds the
 * row's position, so the listener can look up the chosen entry. The divider under a row is hidden
 * only on the last one.
 */
package com.zenronix.star.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenronix.star.R;
import com.zenronix.star.bean.PersonAcqierementData;

import java.util.List;

public class PersonSexAdapter extends BaseAdapter {
	private List<PersonAcqierementData> list;
	private Context context;
	
	public PersonSexAdapter(Context context, List<PersonAcqierementData> list){
		this.context = context;
		this.list = list;
	}
	
	/**
	 * Stays null until set, and rows bound meanwhile get no click handling.
	 */
	private View.OnClickListener onClickListener = null;
	
	public void setOnClickListener(View.OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows.
		int count = 0;
		if (list != null){
			count = list.size();
		}
		return count;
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
	public View getView(int position, View containView, ViewGroup viewGroup) {
		if(containView == null){
			containView = LayoutInflater.from(context).inflate(R.layout.activity_person_acqierement_item, viewGroup,false);
		}
		// A recycled view brings its holder along in the tag, so only new views look up their
		// children.
		ViewHolder holder = (ViewHolder) containView.getTag();
		if(holder == null){
			holder = new ViewHolder();
			holder.textName = (TextView) containView.findViewById(R.id.textName);
			holder.ll = (LinearLayout) containView.findViewById(R.id.personAcqierementLinearLayout);
			containView.setTag(holder);
		}
		holder.textName.setText(list.get(position).getTextName()); 
		// The position tag is rewritten on every bind to match the row a recycled view now shows.
		holder.ll.setTag(position);
		holder.ll.setOnClickListener(onClickListener);
		// the last item has no divider
		if (position  == list.size()  -  1){
			containView.findViewById(R.id.View).setVisibility(View.GONE);
		} else {
			containView.findViewById(R.id.View).setVisibility(View.VISIBLE);
		}
		return containView;
	}
	
	private class ViewHolder {
		private TextView textName;
		
		private LinearLayout ll;
	}
}
