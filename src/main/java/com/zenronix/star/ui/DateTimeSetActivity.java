/*
 * Lets the user pick a start date, end date, start time and end time for a schedule, and writes
 * those picks into the shared MyDataModule and ServiceModule singletons. initData fills the four
 * labels, either from a PerformDetailData being edited or from strings cached in those singletons,
 * and then takes a snapshot of them. Tapping a row sets a start/end flag and opens a date or time
 * picker, preset from that label's text. The shared picker listener reads the same flag to choose
 * which label and which field group to update. Saving converts only the values picked in this
 * session into display strings and millisecond timestamps. Leaving compares the labels with the
 * snapshot and asks before changes are discarded.
 */
package com.zenronix.star.ui;

import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvodex.star.results.PerformDetailData;
import com.zenronix.star.R;
import com.zenronix.star.base.TitleBaseActivity;
import com.zenronix.star.base.TitleHeaderBar;
import com.zenronix.star.customview.picker.DatePicker;
import com.zenronix.star.customview.picker.TimeSetPicker;
import com.zenronix.star.model.MyDataModule;
import com.zenronix.star.model.ServiceModule;
import com.zenronix.star.util.DateUtil;
import com.zenronix.star.util.StrUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateTimeSetActivity extends TitleBaseActivity implements View.OnClickListener {

	/**
	 * The label text also feeds the picker presets in pickShow and timeShow, and it is what
	 * judgeTimechange compares, so its format must stay parseable.
	 */
	public TextView start_date,end_date,start_time,end_time;  //start_date开始日期，end_date结束日期
	private RelativeLayout rl_1,rl_2,rl_3,rl_4;
	private String pick_select_date = "";
	private String pass_start_date, pass_end_date;
	private String str_week, str_date;
	
	/**
	 * These hold the start values picked in this session and stay null until a picker returns.
	 * saveData skips any group whose first field is still empty.
	 */
	private String s_y,s_mo,s_d,s_h,s_m;
	private String e_y,e_mo,e_d,e_h,e_m;
	
	/**
	 * onClick sets these flags before a picker opens, and the shared listener reads them when it
	 * fires, so one listener serves both the start row and the end row.
	 */
	private boolean isStartTime = false;
	private boolean isstarthour = false;
	
	/**
	 * These hold the label text captured at the end of initData, and judgeTimechange compares the
	 * current labels against them.
	 */
	private String oringin_s_d,oringin_e_d,oringin_s_h,oringin_e_h;
	
	@Override
	protected View initView() {
		View view = LayoutInflater.from(this).inflate(R.layout.activity_date_time_set, null);
		TitleHeaderBar headbar = getTitleHeaderBar();
		headbar.setTitle("设置档期");
		headbar.getRightTextView().setVisibility(View.VISIBLE);
		headbar.getRightTextView().setTextColor(getResources().getColor(R.color.color_ff6600));
		headbar.setRightViewTitle("完成");
		// init must run before initListener and initData, because both use the views it looks up.
		init(view);
		initListener();
		initData();
		return view;
	}
	
	//控件初始化
	private void init(View view) {
		start_date = (TextView) view.findViewById(R.id.time_start);
		end_date = (TextView) view.findViewById(R.id.time_end);
		start_time = (TextView) view.findViewById(R.id.time_start_show);
		end_time = (TextView) view.findViewById(R.id.time_endd);
		
		rl_1 = (RelativeLayout) view.findViewById(R.id.rl_1);
		rl_2 = (RelativeLayout) view.findViewById(R.id.rl_2);
		rl_3 = (RelativeLayout) view.findViewById(R.id.rl_3);
		rl_4 = (RelativeLayout) view.findViewById(R.id.rl_4);
	}
	
	//事件监听
	private void initListener() {
		rl_1.setOnClickListener(this);
		rl_2.setOnClickListener(this);
		rl_3.setOnClickListener(this);
		rl_4.setOnClickListener(this);
		
		// The done button saves unconditionally and closes, with no change check.
		getTitleHeaderBar().getRightTextView().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				saveData();
				DateTimeSetActivity.this.finish();
			}
		});
		
		getTitleHeaderBar().getLeftImageView().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The back arrow only prompts when a label differs from its snapshot; otherwise it
				// closes without saving.
				if(judgeTimechange()) {
					showToast();
				} else {
					DateTimeSetActivity.this.finish();
				}
			}
		});
	}
	
	//展示数据
	private void initData() {
		//启动模式 ：新发档期，修改档期
		if(MyDataModule.getInstance().performDetailData != null){
			//修改
			Log.v("miss", "1");
			PerformDetailData detailData  = MyDataModule.getInstance().performDetailData;
			long start_d = detailData.getStartDate();
			long end_d = detailData.getEndDate();
			long start_t = detailData.getStartTime();
			long end_t = detailData.getEndTime();
			//数据格式转换,先展示数据，如果start_date_2，等如果正在修改，再判断
			
			Log.v("DATA", MyDataModule.getInstance().start_date_2);
			// An empty cached string means nothing has been saved yet, so the server timestamp is
			// formatted. Otherwise the cached display text takes precedence over the server value.
			if("".equals(MyDataModule.getInstance().start_date_2)) {
				//如果start_date_2==""
				dataformat(start_d);
				// dataformat returns nothing; it writes str_date and str_week, which are read
				// right here before the next call overwrites them.
				start_date.setText(str_date+" "+str_week);
			} else {
				//如果有内存数据
				start_date.setText(MyDataModule.getInstance().start_date_2);
			}
			
			if("".equals(MyDataModule.getInstance().end_date_2)) {
				dataformat(end_d);
				end_date.setText(str_date+" "+str_week);
			} else {
				end_date.setText(MyDataModule.getInstance().end_date_2);
			} 
			
			if("".equals(ServiceModule.getInstance().record_start_time)) {
				start_time.setText(datafortime(start_t));
			} else {
				start_time.setText(ServiceModule.getInstance().record_start_time);
			}
			if("".equals(ServiceModule.getInstance().record_end_time)) {
				end_time.setText(datafortime(end_t));
			} else {
				end_time.setText(ServiceModule.getInstance().record_end_time);
			}
			
		} else if(MyDataModule.getInstance().performDetailData == null){
			// For a new schedule, each label keeps its layout text unless a non-empty cached value
			// exists.
			Log.v("miss", "2");
			/**
			 * 有缓存时 1）说明有选择 start_date_2，就使用start_date_2
			 * 		2）选择结束数据end_date_2
			 * */
			if(!"".equals(MyDataModule.getInstance().start_date_2)) {
				start_date.setText(MyDataModule.getInstance().start_date_2);
			} 
			if(!"".equals(MyDataModule.getInstance().end_date_2)){
				end_date.setText(MyDataModule.getInstance().end_date_2);
			} 
			
			if(!"".equals(ServiceModule.getInstance().record_start_time)){
				start_time.setText(ServiceModule.getInstance().record_start_time);
			} 
			if(!"".equals(ServiceModule.getInstance().record_end_time)){
				end_time.setText(ServiceModule.getInstance().record_end_time);
			} 
		}
		
		//记录原始的起始时间，结束时间
		oringin_s_d = start_date.getText().toString();
		oringin_e_d = end_date.getText().toString();
		oringin_s_h = start_time.getText().toString();
		oringin_e_h = end_time.getText().toString();
		 
	}
	
	//日期Listener
	DatePicker.OnYearMonthDayPickListener pickerListener  = new DatePicker.OnYearMonthDayPickListener() {
		@Override
		public void onDatePicked(String year, String month, String day) {
			// month arrives 1-based here, and dateToWeek subtracts one before handing it to
			// Calendar.
			String myWeek = dateToWeek(Integer.parseInt(year),Integer.parseInt(month),Integer.parseInt(day));
			String select_date = year+"年"+month+"月"+day+"日";
			if(isStartTime) {
				s_y = year;
				s_mo = month;
				s_d = day;
				start_date.setText(select_date+" 星期"+myWeek);
			} else {
				e_y = year;
				e_mo = month;
				e_d = day;
				end_date.setText(select_date+" 星期"+myWeek);
			}
		}
	};
	
	//日期弹窗
	private void pickShow() {
		DatePicker picker = new DatePicker(this);
		picker.setOnDatePickListener(pickerListener);
		if(isStartTime) {
			if(!StrUtil.isEmpty(start_date.getText().toString().trim())){
				String str = start_date.getText().toString().trim();
				// The indices assume the label begins "yyyy年MM月dd日": characters 0-3 are the year,
				// 5-6 the month and 8-9 the day, while the characters at positions 4 and 7 are
				// skipped.
				String year = str.substring(0, 4);
				String month = str.substring(5, 7);
				String date = str.substring(8, 10);
				picker.setSelectedItem(Integer.parseInt(year), Integer.parseInt(month), Integer.parseInt(date));
			} else {
				// With no label text the picker starts on today's date; Calendar.MONTH is 0-based,
				// hence the +1.
				picker.setSelectedItem(Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH)+1, Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
			}
			
		} else {
			if(!StrUtil.isEmpty(end_date.getText().toString().trim())){
				String str = end_date.getText().toString().trim();
				String year = str.substring(0, 4);
				String month = str.substring(5, 7);
				String date = str.substring(8, 10);
				picker.setSelectedItem(Integer.parseInt(year), Integer.parseInt(month), Integer.parseInt(date));
			} else {
				//今天日期
				picker.setSelectedItem(Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH)+1, Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
			}
		}
		picker.show();
	}
	
	//时间Listener
	TimeSetPicker.OnTimePickListener tlistener = new TimeSetPicker.OnTimePickListener() {
		@Override
		public void onTimePicked(String hour, String minute) {
			if(isstarthour) {
				start_time.setText(hour+":"+minute);
				s_h = hour;
				s_m = minute;
			} else {
				end_time.setText(hour + ":" + minute);
				e_h = hour;
				e_m = minute;
			}
		}
	};
	
	//时间弹窗
	private void timeShow() {
		TimeSetPicker tpicker = new TimeSetPicker(this);
		tpicker.sethasCustomMinute(true);
		tpicker.setOnTimePickListener(tlistener);
		if(isstarthour) {
			if(!StrUtil.isEmpty(start_time.getText().toString().trim())){
				Log.v("start_time", start_time.getText().toString().trim());
				String str = start_time.getText().toString().trim();
				// The string is split as "HH:mm": the first two characters are the hour and
				// everything after the colon at index 2 is the minute.
				String hour = str.substring(0,2);
				String minute = str.substring(3);
				tpicker.setSelectedItemSecond(hour, minute);
			}
		} else {
			if(!StrUtil.isEmpty(end_time.getText().toString().trim())){
				String str = end_time.getText().toString().trim();
				String hour = str.substring(0,2);
				String minute = str.substring(3);
				tpicker.setSelectedItemSecond(hour, minute);
			}
		}
		tpicker.show();
	}
	
	//获得星期
	private String dateToWeek(int year,int month,int day)    
	{       
	    // Day-of-week from Calendar for the given year, month and day. The remainder indexes the switch
	    // below, where 0 maps to 三, not 日. A remainder outside 0-6 falls to default and returns
	    // null.
	    int y= year;    
	    int m= month - 1;    
	    int d= day;    
	    Calendar c = Calendar.getInstance();
	    c.set(y, m, d);
	    // Calendar returns Sunday as 1 through Saturday as 7. For a Sunday, (1 + 3) % 7 = 4, which
	    // is case 4 and gives 日. For a Monday, (2 + 3) % 7 = 5, which gives 一.
	    int week = ( c.get(Calendar.DAY_OF_WEEK) + 3 ) % 7;   
	    String myWeek = null;
	    switch(week)
	    {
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
	    default:
	    	break;
	    }
	    return myWeek;
	    
	}  
	
	//日期格式转换(yyyy年mm月dd日 星期一)
	private void dataformat(long time) {
		// The code splits on "-" and expects year, month and day in that order from
		// DateUtil.dateFormatYMD.
		String[] arr = DateUtil.getStringByFormat(time,DateUtil.dateFormatYMD).split("-");
		String year = arr[0];
		String month = arr[1];
		String day = arr[2];
		str_date = year+"年"+month+"月"+day+"日";
		str_week = "星期"+ dateToWeek(Integer.parseInt(year),Integer.parseInt(month),Integer.parseInt(day));
	}
	
	//时间转换（12：00）
	private String datafortime(long time) {
		String date = DateUtil.getStringByFormat(time,DateUtil.dateFormatHM);
		return date;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_1:
			isStartTime = true;
			pickShow();
			break;
		case R.id.rl_2:
			isStartTime = false;
			pickShow();
			break;
		case R.id.rl_3:
			isstarthour = true;
			timeShow();
			break;
		case R.id.rl_4:
			isstarthour = false;
			timeShow();
			break;
		}
	}
	
	//时间转时间戳(yyyy-MM-dd-HH-mm-ss)
	private long timetolong(String time) {
		// The input must match "yyyy-MM-dd-HH-mm-ss". If parsing fails, the method logs the error
		// and returns 0.
		SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss",Locale.CHINA);
		Date date;
		long times = 0;
		try {
			date = sdr.parse(time);
			times = date.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return times;
	}
	
	//获取当天日期，拼接小时，分钟。返回时间戳
	private long getCalender( String hour,String minute){
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);
		// The date part is always today; only the hour and minute come from the caller, and the
		// seconds are fixed at 00. For example, "09" and "30" become today at 09:30:00.
		String str = year+"-"+(month+1)+"-"+day + "-" + hour + "-"+ minute +"-00";
		Log.v("time", str);
		return timetolong(str);
	}
	
	//日期时间转换
	private long getCalender1(String year,String month, String day, String hour, String minute){
		// parseInt drops leading zeros, so "05" becomes 5. The yyyy-MM pattern still parses
		// single-digit values, and the result is midnight when "00" and "00" are passed.
		String str = year+"-"+ Integer.parseInt(month)+"-"+ Integer.parseInt(day) + "-" + hour + "-"+ minute +"-00";
		return timetolong(str);
	}
	
	
	private void showToast() {
		showDialog("修改数据", "你的日期时间已修改，退出前要保存吗?", "保存", "不保存", new android.content.DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {
				saveData();
				DateTimeSetActivity.this.finish();
			}
			
		}, new android.content.DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				DateTimeSetActivity.this.finish();
			}
				
		});
	}
	
	//判断时间是否修改
	private boolean judgeTimechange() {
		// Any one of the four labels differing from its snapshot counts as a change, even if the
		// user later picks the original value back.
		if(!start_date.getText().toString().equals(oringin_s_d) || !end_date.getText().toString().equals(oringin_e_d)
				|| !start_time.getText().toString().equals(oringin_s_h) || !end_time.getText().toString().equals(oringin_e_h)) {
			return true;
		}
		return false;
	}
	
	//保存选择的日期和时间
	private void saveData() {
		// The listener always sets s_h and s_m together, so checking only the hour is enough to
		// know the minute is present.
		if(!StrUtil.isEmpty(s_h)) {
			//修改日期的时间让startime,有小时和分钟构成，在赋值给record_start_time
			ServiceModule.getInstance().record_start_time = s_h + ":" + s_m;
			// This timestamp carries today's date with the picked time, independent of the picked
			// start date.
			ServiceModule.getInstance().startTime = getCalender(s_h, s_m);
		} 
		
		if(!StrUtil.isEmpty(e_h)) {
			ServiceModule.getInstance().record_end_time = e_h + ":" + e_m;
			ServiceModule.getInstance().endTime = getCalender(e_h, e_m);
		} 
		
		// The start date is stored in four forms: display text with the weekday, "yyyy.MM.dd", a
		// dashed midnight string, and a midnight timestamp from getCalender1.
		if(!StrUtil.isEmpty(s_y)){
			//日期构成
			String myWeek = dateToWeek(Integer.parseInt(s_y),Integer.parseInt(s_mo),Integer.parseInt(s_d));
			pick_select_date = s_y+"年"+s_mo+"月"+ s_d +"日"; //日期格式
			pass_start_date = s_y+"." + s_mo + "." + s_d;
			
			MyDataModule.getInstance().start_date_2 = pick_select_date+" 星期"+myWeek;       //格式：yyyy年MM月dd日 星期一	(显示用)
			MyDataModule.getInstance().start_date = pass_start_date;       //格式：yyyy.MM.dd
			
			//时间字符串(yyyy-MM-dd-00-00-00)及时间戳
			MyDataModule.getInstance().start_date_3 = s_y+"-" + s_mo + "-" + s_d + "-00-00-00";
			ServiceModule.getInstance().startDate = getCalender1(s_y,s_mo,s_d,"00","00");
		} 
		
		if(!StrUtil.isEmpty(e_y)) {
			//日期构成
			String myWeek = dateToWeek(Integer.parseInt(e_y),Integer.parseInt(e_mo),Integer.parseInt(e_d));
			String select_date = e_y+"年"+e_mo+"月"+ e_d +"日"; //日期格式
			String pass_date = e_y+"." + e_mo + "." + e_d;
			
			MyDataModule.getInstance().end_date_2 = select_date+" 星期"+myWeek;       //格式：yyyy年MM月dd日 星期一 (显示用)
			MyDataModule.getInstance().end_date = pass_date;       //格式：yyyy.MM.dd
			
			//时间字符串(yyyy-MM-dd-00-00-00)及时间戳
			MyDataModule.getInstance().end_date_3 = e_y+"-" + e_mo + "-" + e_d + "-00-00-00";
			ServiceModule.getInstance().endDate = getCalender1(e_y,e_mo,e_d,"00","00");
		} 
	}

}
