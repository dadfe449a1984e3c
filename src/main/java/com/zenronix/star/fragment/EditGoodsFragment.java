/*
 * Builds and fills an edit form for a service listing: title, price with its unit, label,
 * schedule, service content, introduction and place. Each text row opens another activity, and
 * edited text comes back through onActivityResult, where the request code picks the field. The
 * label and schedule are read back in onResume from the ServiceModule and MyDataModule singletons.
 * When MyDataModule.flag is 1, the fragment loads the listing's details with task op 149, then
 * fills both the form and ServiceModule from them; otherwise it fills a default schedule running
 * from today to three months later.
 */
package com.zenronix.star.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvodex.star.results.ArtLabelData;
import com.ixvodex.star.results.Base;
import com.ixvodex.star.results.Pair;
import com.ixvodex.star.results.PerformData;
import com.ixvodex.star.results.PerformDetailData;
import com.zenronix.star.R;
import com.zenronix.star.base.BaseFragment;
import com.zenronix.star.customview.picker.OptionPicker;
import com.zenronix.star.model.MyDataModule;
import com.zenronix.star.model.ServiceModule;
import com.zenronix.star.tasks.ArtistActionTask;
import com.zenronix.star.tasks.DataResult;
import com.zenronix.star.ui.DateTimeSetActivity;
import com.zenronix.star.ui.EditItemActivity;
import com.zenronix.star.ui.EditPersonAcqierementActivity;
import com.zenronix.star.util.DateUtil;
import com.zenronix.star.util.NetworkUtils;
import com.zenronix.star.util.PreferenceCacheHelper;
import com.zenronix.star.util.StrUtil;
import com.zenronix.star.widget.WheelView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class EditGoodsFragment extends BaseFragment implements OnClickListener{
	/**
	 * Each request code ties a launched editor to the field its result fills: 1 title, 2 service
	 * content, 3 introduction, 4 place, 5 price. Code 6 launches the label picker, but
	 * onActivityResult has no branch for it, so the label is picked up in onResume from
	 * ServiceModule instead.
	 */
	private static final int REQUEST_CODE_1 = 1;	
	private static final int REQUEST_CODE_2 = 2;
	private static final int REQUEST_CODE_3 = 3;
	private static final int REQUEST_CODE_4 = 4;
	private static final int REQUEST_CODE_5 = 5;
	private static final int REQUEST_CODE_6 = 6;
	/**
	 * Assigned in onCreate and used for the schedule toast in onResume.
	 */
	private Context mContext;
	/**
	 * Same value as the literal 101 that onActivityResult compares against.
	 */
	public static final int RESULT_CODE = 101;
	private EditText  content_et;
	private EditText content_tv_1, content_tv_2, content_tv_3;
	private TextView visible_tv;
	private EditText service_content_et;//服务内容
	private EditText service_intro_et;//服务简介
	private EditText service_place_et;//服务地点
	private LinearLayout  ll;
	/**
	 * Last unit chosen by the picker or wheel; the wheel's confirm button writes it into the unit
	 * text.
	 */
	String item_name ;
	private PopupWindow popwindow;
	/**
	 * Label catalog loaded from preferences in setValues; each entry has an id, a name and an
	 * optional list of styles.
	 */
	private List<ArtLabelData> mList;
	/**
	 * These and the late_* fields hold the zero-padded parts of the default start and end dates
	 * written by caclulateData.
	 */
	private String c_year;
	private String c_month; 
	private String c_day; 
	private String late_year;
	private String late_month; 
	private String late_day; 
	
	private int count = 10;
	private int first = 0;
	private View rootView = null;
	private String styleStr;
	/**
	 * Set only by a successful op 149 response; saveEditdata copies every field from it.
	 */
	private PerformDetailData detaildata = null;
	/**
	 * Text returned by the most recent editor activity.
	 */
	private String intent_str = "";
	/**
	 * Listing being edited, taken from MyDataModule.performData in edit mode; its id is the key of
	 * the detail request.
	 */
	private PerformData pfdata;
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Captured before super.onCreate so that later callbacks have a context to toast with.
		mContext = getActivity();
		super.onCreate(savedInstanceState);
	}

	/**
	 * Loads only when the network is available; without it the form keeps its empty inflated
	 * values.
	 */
	protected void updateData() {  
		if (NetworkUtils.isNetworkAvailable(getActivity())) {
			
			getDataFromServer();

		}
	}

	private void getDataFromServer() {
		// The op number 149 is passed both to the task and back to the callback, where it selects
		// the branch; pfdata must be set first, which initdata does.
		ArtistActionTask task = new ArtistActionTask(dataresult,
				149, pfdata.getId());
		task.execute();

	}

	DataResult dataresult = new DataResult() {

		@Override
		public void onResult(int op, Object result, Exception e)
				throws Exception {
			Pair<Base, PerformDetailData> pair = null;
			Base base;
			
			switch (op) {
			case 149:
				// A null result (failed request) is ignored and the form stays unchanged.
				if (result != null) {
					pair = (Pair<Base, PerformDetailData>) result;
					base = pair.first;
					int errorCode = base.getErrCode();
					// Error code 0 means success and -1000 shows the server's description; any
					// other code is ignored.
					switch (errorCode) {
					case 0:
						detaildata = pair.second;
						// Stored in MyDataModule before the form is filled, so that other screens
						// read the same detail.
						MyDataModule.getInstance().performDetailData = detaildata;
						if (detaildata != null) {
							setValues(detaildata);
						}
						break;
					case -1000:
						Toast.makeText(getActivity(), base.getDesc(),
								Toast.LENGTH_SHORT).show();
						break;
					}
				}
				break;
			}

		}

	};

	@Override
	@SuppressLint("InflateParams") 
	protected View initView(LayoutInflater inflater) {
		
		rootView = inflater.inflate(R.layout.fragment_editgoods_part, null);
		ll = (LinearLayout) rootView.findViewById(R.id.ll);
		// layoutIds and arr_str are matched by index; only arr_con[0] is read here, as the title
		// hint.
		int[] layoutIds = new int[] { R.id.service_title, R.id.service_price,
				R.id.service_label, R.id.service_date };
		String[] arr_str = new String[] { "标题", "价格", "标签", "档期"};
		String[] arr_con = new String[] { "请简单描述出售的服务", "/场"};
		// Each index has its own branch because the rows differ: row 1 is a RelativeLayout with an
		// extra unit text, so each cast must match the layout.
		for (int i = 0; i < layoutIds.length; i++) {
			if(i == 0){
				LinearLayout llitem = (LinearLayout) rootView.findViewById(layoutIds[i]);
				TextView tv = (TextView) llitem.findViewById(R.id.title);
				tv.setText(arr_str[i]);
				content_et = (EditText) llitem.findViewById(R.id.content_input);
				content_et.setHint(arr_con[0]);
				
				// Opens the shared text editor with flag 0 and the current trimmed title; the
				// result returns under REQUEST_CODE_1.
				content_et.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(),EditItemActivity.class);
						intent.putExtra("content", content_et.getText().toString().trim());
						intent.putExtra("flag", 0);
						startActivityForResult(intent, REQUEST_CODE_1);
					}
				});
				
			}else if(i == 1){
				RelativeLayout llitem = (RelativeLayout) rootView.findViewById(layoutIds[i]);
				TextView tv = (TextView) llitem.findViewById(R.id.title);
				tv.setText(arr_str[i]);
				content_tv_1 = (EditText) llitem.findViewById(R.id.content_input);
				visible_tv = (TextView) llitem.findViewById(R.id.chang);
				// Tapping the unit text opens the unit picker instead of an editor.
				visible_tv.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						showp();
						
					}
				});
				
				// The price uses flag 1, and its result (REQUEST_CODE_5) is parsed as an integer.
				content_tv_1.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(),EditItemActivity.class);
						intent.putExtra("flag", 1);
						intent.putExtra("content", content_tv_1.getText().toString().trim());
						startActivityForResult(intent, REQUEST_CODE_5);	
					}
				});
				
			}else if(i ==2){
				LinearLayout llitem = (LinearLayout) rootView.findViewById(layoutIds[i]);
				TextView tv = (TextView) llitem.findViewById(R.id.title);
				tv.setText(arr_str[i]);
				content_tv_2 = (EditText) llitem.findViewById(R.id.content_input);
				content_tv_2.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// The label picker gets no extras; its choice reaches this screen through
						// ServiceModule in onResume.
						Intent personAcqierement = new Intent(getActivity(), EditPersonAcqierementActivity.class);
						startActivityForResult(personAcqierement, REQUEST_CODE_6);
						
					}
				});
			
			}else if(i ==3){
				LinearLayout llitem = (LinearLayout) rootView
						.findViewById(layoutIds[i]);
				TextView tv = (TextView) llitem.findViewById(R.id.title);
				tv.setText(arr_str[i]);
				content_tv_3 = (EditText) llitem
						.findViewById(R.id.content_input);
				content_tv_3.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
					
						// Started without a result; onResume redisplays whatever range
						// MyDataModule then holds.
						Intent intent = new Intent(getActivity(),DateTimeSetActivity.class);
						startActivity(intent);
						
					}
				});
			}
		}
		
		// The three lower fields share this fragment as their click listener and are told apart by
		// view id in onClick.
		service_content_et = (EditText) rootView.findViewById(R.id.service);
		service_intro_et = (EditText) rootView.findViewById(R.id.detail_content);
		service_place_et = (EditText) rootView.findViewById(R.id.service_place_in);
	
		// Both calls need every field above to be assigned, since setValues and caclulateData
		// write into them.
		initListener();
		initdata();
		return rootView;
	}
	
	private void initdata() {
		// A flag of 1 means an existing listing is being edited; any other value starts a new one
		// with default dates.
		if(MyDataModule.getInstance().flag == 1){
			 pfdata = MyDataModule.getInstance().performData;
			 updateData();	
		}else{
			caclulateData(content_tv_3);
		}
		
		
		
	}

	private void showPopWindow() {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.popwindow_wheel, null);
		TextView cancel = (TextView) view.findViewById(R.id.cancel);
		TextView sure = (TextView) view.findViewById(R.id.sure);
		setlistener(cancel, sure);
		// The popup and its wheel are built only once and then reused, so the size and items come
		// from the first call.
		if(popwindow == null){
			WheelView wl = (WheelView) view.findViewById(R.id.wheel_view);
			wl.setOffset(1);
			List<String> list = new ArrayList<String>();
			list.add("场");
			list.add("小时");
			list.add("次");
			list.add("啪");
			list.add("天");
			wl.setItems(list);
			wl.setLineColor(getResources().getColor(R.color.line_bg));
			// A wheel selection updates the unit text, item_name and ServiceModule.unit
			// immediately.
			wl.setOnWheelViewListener(new WheelView.OnWheelViewListener()
	        {
	            @Override
	            public void onSelected(boolean isUserScroll, int selectedIndex, String item)
	            {
	                visible_tv.setText(item);
	                item_name = item;
	                ServiceModule.getInstance().unit = item;
	
	            }
	        });
			// Full screen width and two fifths of screen_h, e.g. 1920 gives a height of 768.
			popwindow = new PopupWindow(view, MyDataModule.getInstance().screen_w, MyDataModule.getInstance().screen_h*2/5);
		}
		popwindow.setFocusable(true);
		popwindow.setOutsideTouchable(true);
		// Together with setOutsideTouchable, a non-null background lets a touch outside the popup
		// dismiss it.
		popwindow.setBackgroundDrawable(new BitmapDrawable());
		WindowManager manager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
		popwindow.showAtLocation(ll, Gravity.BOTTOM, 0, 0);
		
		
	}
	private void showp(){
			// Same five units as the wheel; a pick applies at once, with no confirm step.
			String[] str_arr = {"场", "小时", "次", "啪", "天"};
			OptionPicker pickerr = new OptionPicker(getActivity(), str_arr);
			pickerr.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
				
				@Override
				public void onOptionPicked(String option) {
					
					visible_tv.setText(option);
					item_name = option;
	                ServiceModule.getInstance().unit = option;
				}
			});
			pickerr.show();
		
	}
	private void setlistener(View cancel, View sure) {
		cancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Cancel only closes the popup; ServiceModule.unit keeps whatever the wheel last
				// set.
				if(popwindow.isShowing()){
					popwindow.dismiss();
				}
			}
		});
		sure.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Confirm rewrites the unit text from item_name before closing.
				visible_tv.setText(item_name);
				if(popwindow.isShowing()){
					popwindow.dismiss();
			}
			}
		});
	}

	private void initListener() {
		service_content_et.setOnClickListener(this);
		service_intro_et.setOnClickListener(this);
		service_place_et.setOnClickListener(this);
			
	}

	@Override
	public void initData() {
		
		
	}
	private void setValues(PerformDetailData detaildata) {
			// Type and style ids from the server are turned into display names through the cached
			// catalog.
			mList = PreferenceCacheHelper.loadArtLabelDataArray(getActivity());
			int typeId = detaildata.getArtistType();
			int styleid = detaildata.getArtistStyle();
			// Takes the first type with a matching id and, inside it, the first matching style; if
			// nothing matches, type and style keep their earlier values (initially empty), so the
			// label shows just "/".
			for(int i=0; i< mList.size(); i++){
				if(typeId==mList.get(i).getId().intValue()){
					type = mList.get(i).getName();
					if(mList.get(i).getStyles()!=null){
						for(int j=0; j<mList.get(i).getStyles().size(); j++){
							if(styleid == mList.get(i).getStyles().get(j).getId().intValue()){
								style = mList.get(i).getStyles().get(j).getName();
								break;
							}
						}
					}	
					break;
				}
			}
			Log.v("NAME", type+style);
			content_et.setText(detaildata.getTitle());
			content_tv_1.setText(detaildata.getPrice()+"");
			content_tv_2.setText(type+"/"+style);
			
			// Stored in the same dotted form that onResume reads, so returning to the screen shows
			// the same range.
			MyDataModule.getInstance().start_date = dataformat(detaildata.getStartDate());
			MyDataModule.getInstance().end_date = dataformat(detaildata.getEndDate());
			content_tv_3.setText(dataformat(detaildata.getStartDate())+"-"+dataformat(detaildata.getEndDate()));
			service_content_et.setText(detaildata.getServices());
			service_intro_et.setText(detaildata.getDetails());
			service_place_et.setText(detaildata.getServiceAddr());
			visible_tv.setText(detaildata.getUnit());
			// Runs last, so ServiceModule starts from the server's values before any edits.
			saveEditdata();
			
	}
	/**
	 * Turns the dash-separated date into a dotted one, e.g. "2024-05-15" becomes "2024.05.15"; the
	 * formatted string must have at least three dash-separated parts.
	 */
	private String dataformat(long time) {
		String[] arr = DateUtil.getStringByFormat(time, DateUtil.dateFormatYMD).split("-");
		return arr[0]+"."+arr[1]+"."+arr[2];
		
	}
	private String type = "";
	private String style = "";
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results with any other code, such as a cancelled editor, are ignored; data is assumed to
		// be non-null when the code is 101.
		if(resultCode==101){
			intent_str = data.getStringExtra("content");
			
			if(requestCode == REQUEST_CODE_1){ 
				content_et.setText(intent_str);
				ServiceModule.getInstance().title = intent_str;
				
			}else if(requestCode == REQUEST_CODE_2){
				service_content_et.setText(intent_str);
				ServiceModule.getInstance().services = intent_str;
				
			}else if(requestCode == REQUEST_CODE_3){
				service_intro_et.setText(intent_str);
				ServiceModule.getInstance().details = intent_str;

				
			}else if(requestCode == REQUEST_CODE_4){
				service_place_et.setText(intent_str);
				ServiceModule.getInstance().serviceAddr = intent_str;

				
			}else if(requestCode == REQUEST_CODE_5){
				content_tv_1.setText(intent_str);
				// The returned price text must be a decimal integer, since Integer.parseInt throws
				// otherwise.
				ServiceModule.getInstance().price = Integer.parseInt(intent_str);

			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	

	
	@Override
	public void onResume() {
		super.onResume();
		Log.v("onResume", "onResume");
		
			// "".equals(null) is false, so a null date passes the first test but fails the second;
			// both null and empty skip the update.
			if(!"".equals(MyDataModule.getInstance().start_date)&& MyDataModule.getInstance().start_date !=null){
				// With only a start date set, the start date alone is shown and the user is asked
				// for an end date.
				if(StrUtil.isEmpty(MyDataModule.getInstance().end_date)){
					Toast.makeText(mContext, "请填写结束日期", Toast.LENGTH_SHORT).show();
					content_tv_3.setText(MyDataModule.getInstance().start_date);
				}else{
					content_tv_3.setText(MyDataModule.getInstance().start_date + "-"+ MyDataModule.getInstance().end_date);
				}
					
			}
			
			// Mirrors the chosen label ids into artistType and artistStyle, the same fields that
			// saveEditdata fills from the server.
			if(!"".equals(ServiceModule.getInstance().type) && ServiceModule.getInstance().type != null){
					content_tv_2.setText(ServiceModule.getInstance().type + "/"
							+ ServiceModule.getInstance().style);
					ServiceModule.getInstance().artistType = ServiceModule.getInstance().typeId;
					ServiceModule.getInstance().artistStyle = ServiceModule.getInstance().styleId;
			}
			
		
	}

	@Override
	public void onClick(View v) {
		
		// Flags 2 to 4 tell the shared editor which field it edits, and each request code routes
		// the result back.
		switch (v.getId()) {
		case R.id.service:
			Intent intent = new Intent(getActivity(), EditItemActivity.class); 
			intent.putExtra("flag", 2);
			intent.putExtra("content", service_content_et.getText().toString().trim());
			startActivityForResult(intent, REQUEST_CODE_2);
			break;
		case R.id.detail_content:
			Intent intent1 = new Intent(getActivity(), EditItemActivity.class); 
			intent1.putExtra("flag", 3);
			intent1.putExtra("content", service_intro_et.getText().toString().trim());
			startActivityForResult(intent1, REQUEST_CODE_3);
			break;
		case R.id.service_place_in:
			Intent intent2 = new Intent(getActivity(), EditItemActivity.class); 
			intent2.putExtra("flag", 4);
			intent2.putExtra("content", service_place_et.getText().toString().trim());
			startActivityForResult(intent2, REQUEST_CODE_4);
			break;
		}
	}
	
	@SuppressWarnings("unused")
	private String formattime(String timeStr){
		String[] str_arr = timeStr.split("-");
		Log.v("TIME", str_arr.toString());
		return str_arr[0]+"-"+str_arr[1]+"-"+str_arr[2];
	}	
	/**
	 * Parses in the default time zone and returns epoch milliseconds, or 0 after a ParseException.
	 * Numeric fields separated by dashes accept unpadded values, so "2024-8-30-00-00-00" parses.
	 */
	private long timetolong(String time){
		
		long times = 0;
		SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss",    
				Locale.CHINA);   
		try {
			Date date=sdr.parse(time);
			times=date.getTime();   
			
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return times;
	}
	@SuppressWarnings("unused")
	private void typeChange(int typeId, int styleid) {
		
		for(int i=0; i< mList.size(); i++){
			if(typeId==mList.get(i).getId().intValue()){
				type = mList.get(i).getName();
				if(mList.get(i).getStyles()!=null){
					for(int j=0; j<mList.get(i).getStyles().size(); j++){
						if(styleid == mList.get(i).getStyles().get(j).getId().intValue()){
							style = mList.get(i).getStyles().get(j).getName();
							return;
						}
					}
				}	
				return;
			}
		}
		
	}

	/**
	 * Requires detaildata to be non-null; setValues, its only caller, is reached only after that
	 * check.
	 */
	private void saveEditdata(){
		ServiceModule.getInstance().id = detaildata.getId();
		ServiceModule.getInstance().title=detaildata.getTitle();
		ServiceModule.getInstance().price = detaildata.getPrice();
		ServiceModule.getInstance().unit = detaildata.getUnit();
		ServiceModule.getInstance().artistType = detaildata.getArtistType();
		ServiceModule.getInstance().artistStyle= detaildata.getArtistStyle();
		ServiceModule.getInstance().startDate = detaildata.getStartDate();
		ServiceModule.getInstance().endDate = detaildata.getEndDate();
		ServiceModule.getInstance().startTime = detaildata.getStartTime();
		ServiceModule.getInstance().endTime = detaildata.getEndTime();
		ServiceModule.getInstance().services = detaildata.getServices();
		ServiceModule.getInstance().details = detaildata.getDetails();
		ServiceModule.getInstance().serviceAddr = detaildata.getServiceAddr();
		ServiceModule.getInstance().cover = detaildata.getCover();
		ServiceModule.getInstance().media = detaildata.getMedia();
		
	}

	@Override
	public void onDestroy() {
		
		super.onDestroy();
	}
	private void caclulateData(TextView textView) {
		Calendar cal = Calendar.getInstance();
		int year = cal.get(Calendar.YEAR); 
		// Calendar.MONTH is zero-based, so adding 1 gives 1 to 12.
		int month = cal.get(Calendar.MONTH) +1; 
		int day = cal.get(Calendar.DATE);
		
		int year_three_late = 0;
		int month_three_late = 0;
		int day_three_late = 0;
		// Months 1 to 9 add three within the same year (7 gives 10); months 10 to 12 wrap into the
		// next year as 1 to 3.
		if(month < 10){
			year_three_late = year;
			month_three_late = month + 3;
			
		}else{
			year_three_late = year + 1;
			if(month == 10){
				month_three_late = 1;
			}else if(month == 11){
				month_three_late = 2;
			}else if(month == 12){
				month_three_late = 3;
			}
		}
		
		// Outside February, day 31 is capped at 30. For example, 2024.05.31 gives 2024.08.30.
		// An end date in February is capped at the last day of that February.
		if(month_three_late == 2){
			// Gregorian leap rule, e.g. 2100 gives 28 and 2000 gives 29.
			int feb_days = ((year_three_late % 4 == 0 && year_three_late % 100 != 0) || year_three_late % 400 == 0) ? 29 : 28;
			day_three_late = Math.min(day, feb_days);
		}else{
			if(day <= 30 ){
				day_three_late = day;
			}else{
				day_three_late = 30;
			}
			
		}
		
		// Single digits are zero-padded, e.g. 2024, 5, 3 gives "2024", "05", "03".
		c_year = String.valueOf(year);
		if(month <10){
			c_month = "0" + String.valueOf(month); 
		}else{
			c_month = String.valueOf(month); 
		}
		if(day <10){
			c_day = "0" + String.valueOf(day); 
		}else{
			c_day = String.valueOf(day); 
		}
		
		late_year = String.valueOf(year_three_late);
		if(month_three_late <10){
			late_month = "0" + String.valueOf(month_three_late); 
		}else{
			late_month = String.valueOf(month_three_late); 
		}
		
		if(day_three_late < 10){
			late_day = "0" + String.valueOf(day_three_late); 
		}else{
			late_day = String.valueOf(day_three_late); 
		}
		
		// Shows the range as, e.g., "2024.05.03-2024.08.03".
		textView.setText(c_year + "." + c_month + "." + c_day + "-"
				+ late_year + "." + late_month + "." + late_day);
		
		MyDataModule.getInstance().start_date = c_year + "." + c_month + "."
				+ c_day;
		MyDataModule.getInstance().end_date = late_year + "." + late_month
				+ "." + late_day;
		
		String myWeeks = dateToWeek(year, month, day);
		String myWeeke = dateToWeek(year_three_late, month_three_late, day_three_late);
		
		// Long display forms, e.g. "2024年05月15日 星期三".
		MyDataModule.getInstance().start_date_2 = c_year +"年"+ c_month +"月"+ c_day +"日"+" 星期"+ myWeeks;
		MyDataModule.getInstance().end_date_2 = late_year +"年"+ late_month +"月"+ late_day +"日"+ " 星期"+myWeeke;
		// Default daily hours are stored both as text (09:00 and 23:00) and, below, as
		// milliseconds.
		ServiceModule.getInstance().record_start_time = "09:00";
		ServiceModule.getInstance().record_end_time = "23:00";
		
		// Start and end dates are taken at midnight of the padded dates.
		ServiceModule.getInstance().startDate = getCalender1(c_year, c_month, c_day, "00", "00");
		ServiceModule.getInstance().endDate = getCalender1(late_year, late_month,
				late_day, "00", "00");
		// Both times are built on today's date, not on the start date.
		ServiceModule.getInstance().startTime = getCalender("09", "00");
		ServiceModule.getInstance().endTime = getCalender("23", "00");
		
		
		

	}
	
	// 星期
			private String dateToWeek(int y, int m, int d) {

				// The calendar weekday of y, m, d is mapped to 0 to 6 (Wednesday is 0), and the
				// switch turns that number into a weekday character. For example, 2024, 5, 15 is a
				// Wednesday, which gives 0, which is "三".
				Calendar wc = Calendar.getInstance();
				// clear() drops the current time of day, and m - 1 converts the 1-based month to
				// Calendar's zero-based one.
				wc.clear();
				wc.set(y, m - 1, d);
				// DAY_OF_WEEK runs from 1 (Sunday) to 7, so adding 7 keeps the value non-negative
				// and the result is always 0 to 6; every case is therefore covered. For example,
				// Sunday gives (1 - 4 + 7) % 7 = 4, which is "日".
				int week = (wc.get(Calendar.DAY_OF_WEEK) - Calendar.WEDNESDAY + 7) % 7;
				String myWeek = null;
				switch (week) {
				case 0:
					myWeek = "三";
					break;
				case 1:
					myWeek = "四";
					break;
				case 2:
					myWeek = "五";
					break;
				case 3:
					myWeek = "六";
					break;
				case 4:
					myWeek = "日";
					break;
				case 5:
					myWeek = "一";
					break;
				case 6:
					myWeek = "二";
					break;
				}
				return myWeek;
			}
			
			private long getCalender(String hour, String minute) {
				// Builds today's date with the given hour and minute and parses it through
				// timetolong, e.g. "2024-5-15-09-00-00".
				Calendar cal = Calendar.getInstance();
				int year = cal.get(Calendar.YEAR); 
				int month = cal.get(Calendar.MONTH) ; 
				int day = cal.get(Calendar.DATE);
				String dateStr = year+"-"+(month+1)+"-"+day+"-"+hour+"-"+minute+"-00";
				Log.v("time", dateStr);
				return timetolong(dateStr);
			}
			private long getCalender1(String cYear, String cMonth,
					String cDay, String hour, String minute) {

				// parseInt strips the zero padding, e.g. "08" becomes 8; a part that is not a
				// number would throw.
				String dateStr = cYear + "-" + Integer.parseInt(cMonth) + "-"
						+ Integer.parseInt(cDay) + "-" + hour + "-" + minute
						+ "-00";
				return timetolong(dateStr);

			}
	
			
}
