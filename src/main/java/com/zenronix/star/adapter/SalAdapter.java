/*
 * Shows a read-only list of PerformData entries in the fac_item row layout, with cover image,
 * title, price and unit. getView keeps the row's views in a Holder stored as the view's tag. On
 * every bind it hides the bottom action bar, the separator lines and the service-content block,
 * and leaves the date label visible. The cover loads through ConfigConstants into a 48dp square,
 * or is cleared when the entry has none.
 */
package com.zenronix.star.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvodex.star.results.PerformData;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.zenronix.star.R;
import com.zenronix.star.global.ConfigConstants;
import com.zenronix.star.util.StrUtil;
import com.zenronix.star.util.ViewUtil;

import java.util.List;

public class SalAdapter extends BaseAdapter{
	private int cur_position=0;
	private List<PerformData> list;
	private Context context;
	public SalAdapter(Context context,List<PerformData> list) {
		super();
		this.context=context;
		this.list=list;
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
		final PerformData pdata = list.get(position);
		cur_position = position;
		Holder holder;
		if(view == null){
			// The row is inflated with a null parent, so layout params on the row's root element
			// are ignored.
			view = LayoutInflater.from(context).inflate(R.layout.fac_item, null);
			holder = new Holder();
			holder.head_icon = (SimpleDraweeView) view.findViewById(R.id.head_img_person);
			holder.place = (TextView) view.findViewById(R.id.show_place);
			holder.price = (TextView) view.findViewById(R.id.price);
			holder.content = (TextView) view.findViewById(R.id.content);
			holder.bottom_ll = (LinearLayout) view.findViewById(R.id.bottom_ll);
			holder.unit = (TextView) view.findViewById(R.id.unit);
			holder.bottom_line = view.findViewById(R.id.bottom_line);
			holder.line = view.findViewById(R.id.line_id);
			holder.content_layout = (LinearLayout) view.findViewById(R.id.ll_content);
			holder.line_top = view.findViewById(R.id.line_top);
			holder.date_me = (TextView) view.findViewById(R.id.date_me);
			view.setTag(holder);
		}else{
			holder = (Holder) view.getTag();
		}
		// These views are forced into fixed states on every bind, whatever the layout's defaults,
		// so no row shows the action bar or content block the layout contains.
		holder.date_me.setVisibility(View.VISIBLE);
		holder.bottom_ll.setVisibility(View.GONE);
		holder.line.setVisibility(View.GONE);
		if(!StrUtil.isEmpty(pdata.getCover())){
			ImageRequest imageRequest = ConfigConstants.getImageRequest(holder.head_icon, pdata.getCover(), ViewUtil.dip2px(context, 48), ViewUtil.dip2px(context, 48));
			DraweeController draweeController = ConfigConstants.getDraweeController(imageRequest, holder.head_icon);
			holder.head_icon.setController(draweeController);
		}else{
			// Clearing the image stops a recycled row from keeping another entry's cover.
			holder.head_icon.setImageURI((android.net.Uri) null);
		}
		holder.place.setText(pdata.getTitle());
		// String concatenation turns the values into text: price 100 and unit 'hour' give '￥100'
		// and '/hour', and a null value prints as 'null'.
		holder.price.setText("￥"+pdata.getPrice());
		holder.unit.setText("/"+pdata.getUnit());
		holder.content_layout.setVisibility(View.GONE); 		
		
		holder.line.setVisibility(View.GONE);
		holder.line_top.setVisibility(View.GONE);
		return view;
	}
	class Holder{
		SimpleDraweeView head_icon;
		TextView place;
		TextView price;
		TextView content;
		TextView unit;
		LinearLayout bottom_ll;
		View bottom_line;
		View line;
		TextView date_me;
		LinearLayout content_layout;
		View line_top;
	}
}
