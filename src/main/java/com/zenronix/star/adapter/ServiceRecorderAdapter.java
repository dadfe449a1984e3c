/*
 * Lists service records, each with a status, an address, the order date as 'MM.dd' and one line
 * per booked time slot. The slot lines are built on each bind. The container is emptied, then one
 * single_text_show view is inflated per TimeParam, so the child count matches the current record.
 * The two private helpers reformat DateUtil output by splitting or slicing the formatted strings.
 */
package com.zenronix.star.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvodex.star.params.TimeParam;
import com.ixvodex.star.results.PerformTimeData;
import com.zenronix.star.R;
import com.zenronix.star.util.DateUtil;

import java.util.List;

@SuppressLint("InflateParams")
public class ServiceRecorderAdapter extends BaseAdapter{
	private Context context;
	private List<PerformTimeData> list;
	public ServiceRecorderAdapter(Context context, List<PerformTimeData> list) {
		super();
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
		Holder holder;
		PerformTimeData data = list.get(position);
		if(view==null){
			view = LayoutInflater.from(context).inflate(R.layout.service_recorder_item, null);
			holder = new Holder();
			holder.first_time = (TextView) view.findViewById(R.id.first_time);
			holder.place = (TextView) view.findViewById(R.id.place);
			holder.success = (TextView) view.findViewById(R.id.success);
			holder.ll = (LinearLayout) view.findViewById(R.id.top_ll);
			view.setTag(holder);
		}else{
			holder = (Holder) view.getTag();
		}
		
		holder.success.setText(data.getStatus());
		holder.place.setText(data.getAddress());
		holder.first_time.setText(getMd(data.getOrderTime()));
		List<TimeParam> list = data.getTimes();
		// The container is cleared before refilling because a recycled row still holds the
		// previous record's slot views; without this, lines would build up across records.
		holder.ll.removeAllViews();
		if(list != null && list.size()>0){
			for(int i = 0 ; i < list.size(); i++){
				// A new view is inflated for each slot on every bind; slot views are not reused.
				View layout = LayoutInflater.from(context).inflate(R.layout.single_text_show, null);
				TextView tv = (TextView) layout.findViewById(R.id.show_time);
				tv.setText(getMdhm(list.get(i).getStime(),list.get(i).getEtime()));
				holder.ll.addView(layout);
			} 
		}
		return view;
	}
	
	/**
	 * Splits the formatted date on '-' and joins the first two parts with a dot. If the
	 * DateUtil.dateFormatM output held no '-', reading arr[1] would throw
	 * ArrayIndexOutOfBoundsException.
	 */
	private String getMd(long time){
		String[] arr = DateUtil.getStringByFormat(time, DateUtil.dateFormatM).split("-");
		return arr[0] + "." + arr[1];
	}
	
	/**
	 * Slices both strings at fixed offsets, so it needs two-digit fields laid out as 'MM-dd
	 * HH:mm': month at 0-1, day at 3-4, hour at 6-7, minute from 9. For '03-05 09:30' and '03-05
	 * 11:00' it returns '03.05 09:30-11:00'; the end date is dropped.
	 */
	private String getMdhm(long times,long timee){
		String mds = DateUtil.getStringByFormat(times, DateUtil.dateFormatYMDHM);
		String mde = DateUtil.getStringByFormat(timee,DateUtil.dateFormatYMDHM);
		String month = mds.substring(0,2);
		String day = mds.substring(3,5);
		String hour1 = mds.substring(6,8);
		String minute1 = mds.substring(9);
		String hour2 = mde.substring(6,8);
		String minute2 = mde.substring(9);
		return month + "." + day + " " + hour1 + ":" + minute1 + "-" + hour2 + ":" + minute2;
	}

	class Holder{
		TextView start_date;
		TextView start_time;
		TextView end_data;
		TextView end_time;
		TextView first_time;
		TextView place;
		TextView success;
		LinearLayout ll;
	}
}
