/*
 * Lists PerformData services in the fac_item layout, each row with close, edit and delete actions.
 * Each bind builds a Pair of the row position and the record and tags all three action views with
 * it. All three share one caller-supplied click listener, which reads both the index and the item
 * from that tag. The cover loads into a 48dp square through ConfigConstants, with a bundled
 * resource image when the entry has none. The services text block and its line show only when the
 * services string is not empty.
 */
package com.zenronix.star.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvodex.star.results.Pair;
import com.ixvodex.star.results.PerformData;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.zenronix.star.R;
import com.zenronix.star.global.ConfigConstants;
import com.zenronix.star.util.StrUtil;
import com.zenronix.star.util.ViewUtil;

import java.util.List;

public class SaleServiceAdapter extends BaseAdapter{
	private Context context;
	private List<PerformData> list;
	private View.OnClickListener listener;
	private Handler handler;
	private LayoutInflater inflater;
	public SaleServiceAdapter(Context context, List<PerformData> list,View.OnClickListener listener, Handler handler) {
		super();
		this.context = context;
		this.list = list;
		this.listener = listener;
		this.handler = handler;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PerformData pdata = list.get(position);
		// A new Pair is built on every bind, so the action tags point at the row's current
		// position and record even after the view is recycled.
		Pair<Integer, PerformData> pair = new Pair<Integer, PerformData>(position,pdata);
		Holder holder;
		if(convertView==null){
			convertView = inflater.inflate(R.layout.fac_item, null);
			holder = new Holder();
			holder.head_icon = (SimpleDraweeView) convertView.findViewById(R.id.head_img_person);
			holder.show_place = (TextView) convertView.findViewById(R.id.show_place);
			holder.show_price = (TextView) convertView.findViewById(R.id.price);
			holder.show_content = (TextView) convertView.findViewById(R.id.content);
			holder.close_tv = (TextView) convertView.findViewById(R.id.close);
			holder.edit_tv = (TextView) convertView.findViewById(R.id.edit);
			holder.delete_tv = (TextView) convertView.findViewById(R.id.delete);
			holder.unit = (TextView) convertView.findViewById(R.id.unit);
			holder.ll_content = (LinearLayout) convertView.findViewById(R.id.ll_content);
			holder.line = convertView.findViewById(R.id.line_id);
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		ImageRequest imageRequest;
		DraweeController draweeController;
		// Both branches set a new controller, so a recycled row never keeps an old cover.
		if(!StrUtil.isEmpty(pdata.getCover())){
			imageRequest = ConfigConstants.getImageRequest(holder.head_icon, pdata.getCover(), ViewUtil.dip2px(context, 48), ViewUtil.dip2px(context, 48));
			draweeController = ConfigConstants.getDraweeController(imageRequest, holder.head_icon);
			holder.head_icon.setController(draweeController);
		}else{
			// The fallback image is a resource URI loaded through the same request helper and size
			// as real covers.
			imageRequest = ConfigConstants.getImageRequest(holder.head_icon, "res:// /2130838407", ViewUtil.dip2px(context, 48), ViewUtil.dip2px(context, 48));
			draweeController = ConfigConstants.getDraweeController(imageRequest, holder.head_icon);
			holder.head_icon.setController(draweeController);
		}
		holder.show_place.setText(pdata.getTitle());
		// toString is called on the price, so a null price throws a NullPointerException here.
		holder.show_price.setText("￥"+pdata.getPrice().toString());
		holder.unit.setText("/"+pdata.getUnit());
		holder.show_content.setTag(position);
		if((Integer)holder.show_content.getTag()==position){
			// When StrUtil.isEmpty reports the services string empty, both the content block and
			// its line are hidden. Each branch sets both visibilities so recycled rows are reset.
			if(StrUtil.isEmpty(pdata.getServices())){
				holder.ll_content.setVisibility(View.GONE);
				holder.line.setVisibility(View.GONE);
			}else{
				holder.ll_content.setVisibility(View.VISIBLE);
				holder.line.setVisibility(View.VISIBLE);
				holder.show_content.setText(pdata.getServices());
			}
		}
		
		// Listeners and tags are attached on every bind, so recycled action views carry the
		// current Pair.
		holder.close_tv.setOnClickListener(listener);
		holder.close_tv.setTag(pair);
		holder.edit_tv.setOnClickListener(listener);
		holder.edit_tv.setTag(pair);
		holder.delete_tv.setOnClickListener(listener);
		holder.delete_tv.setTag(pair);
		return convertView;
	}
	class Holder{
		SimpleDraweeView head_icon;
		TextView show_place;
		TextView show_price;
		TextView show_content;
		TextView close_tv;
		TextView delete_tv;
		TextView edit_tv;
		TextView unit;
		LinearLayout ll_content;
		View line;
	}

}
