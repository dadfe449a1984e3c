/*
 * Lists Province names as tappable rows. A row's background gets the base colour when its province
 * is checked and white otherwise. All rows share one click listener set through
 * setOnClickListener, and each row's layout stores its position as a tag so the listener can find
 * the province. The divider below each row is hidden on the last one.
 */
package com.zenronix.star.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenronix.star.R;
import com.zenronix.star.bean.city.Province;

import java.util.List;

public class PersonCityAdapter extends BaseAdapter {
	private List<Province> list;
	private Context context;
	
	public PersonCityAdapter(Context mContext, List<Province> mList){
		this.list = mList;
		this.context = mContext;
	}
	
	/**
	 * Rows bound before this is set keep a null listener until they are bound again.
	 */
	private View.OnClickListener onClickListener = null;
	
	public void setOnClickListener(View.OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no row is requested.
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
		// The holder is read from the tag, so both a fresh view and a recycled one end up with
		// exactly one holder.
		ViewHolder holder = (PersonCityAdapter.ViewHolder) containView.getTag();
		if(holder == null){
			holder = new ViewHolder();
			holder.textName = (TextView) containView.findViewById(R.id.textName);
			holder.textCheck = (ImageView) containView.findViewById(R.id.textCheck);
			holder.ll = (LinearLayout) containView.findViewById(R.id.personAcqierementLinearLayout);
			containView.setTag(holder);
		}
		holder.textName.setText(list.get(position).getName()); 
		holder.ll.setTag(position);
		holder.ll.setOnClickListener(onClickListener);
		// Both branches set the background because a recycled row may still show another row's
		// state.
		if (list.get(position).isChecked()){
			holder.ll.setBackgroundResource(R.color.activity_base_color);
		} else {
			holder.ll.setBackgroundResource(R.color.white);
			
		}
		// the last item has no divider
		if (position  == list.size()  -  1){
			// The divider is not kept in the holder, so it is found again on each bind.
			containView.findViewById(R.id.View).setVisibility(View.GONE);
		} else {
			containView.findViewById(R.id.View).setVisibility(View.VISIBLE);
		}
		return containView;
	}
	
	private class ViewHolder {
		private TextView textName;
		
		private LinearLayout ll;
		
		private ImageView textCheck;
	}
}
