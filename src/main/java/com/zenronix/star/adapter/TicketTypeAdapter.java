/*
 * Shows ticket types in a grid, drawing the item at select_position with the selected background
 * and white text and every other item with the normal background and color_888888 text. The
 * selection starts at the first item; selectPosition only stores the new index, so the highlight
 * moves the next time rows are bound, for example after notifyDataSetChanged.
 */
package com.zenronix.star.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvodex.star.results.ticket.TicketTypeData;
import com.zenronix.star.R;

import java.util.List;

public class TicketTypeAdapter extends BaseAdapter{

	private Context context;
	private List<TicketTypeData> list;
	/**
	 * Index of the highlighted item; an index outside the list highlights none.
	 */
	private int select_position = 0;

	public TicketTypeAdapter(Context context,List<TicketTypeData> list){
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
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
	public View getView(int position, View view, ViewGroup parent) {
		TicketTypeData ttd = list.get(position);
		Holder holder;
		if(view == null){
			view = LayoutInflater.from(context).inflate(R.layout.ticket_type_grid_item, null);
			holder = new Holder();

			holder.img = (ImageView)view.findViewById(R.id.img_ticket);
			holder.price = (TextView)view.findViewById(R.id.ticker_price);
			holder.desc = (TextView)view.findViewById(R.id.ticker_desc);

			view.setTag(holder);
		}else{
			holder = (Holder)view.getTag();
		}
		// Both branches set image and colors, since a recycled view may have been drawn in the
		// other state.
		if(select_position == position){
			holder.img.setImageResource(R.drawable.ticket_bg_select);
			holder.price.setTextColor(context.getResources().getColor(R.color.white));
			holder.desc.setTextColor(context.getResources().getColor(R.color.white));
		}else{
			holder.img.setImageResource(R.drawable.ticket_bg_normal);
			holder.price.setTextColor(context.getResources().getColor(R.color.color_888888));
			holder.desc.setTextColor(context.getResources().getColor(R.color.color_888888));
		}
		holder.desc.setText(ttd.getIntro());
		// The price is appended to the ￥ sign, so a price of 30 shows as ￥30.
		holder.price.setText("￥"+ttd.getPrice());
		return view;
	}

	public void selectPosition(int position){
		this.select_position = position;
	}

	class Holder{
		ImageView img;
		TextView price;
		TextView desc;
	}

}
