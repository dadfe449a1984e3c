/*
 * Shows a ticket-sale event page. initView reads the event id from the "bannerDataId" extra,
 * builds the views, requests the data with TicketBuyArtTask action 160 and sets the click
 * listeners. When the callback sees error code 0, it stores the TicketData in a field and in two
 * MyDataModule fields, and setViews fills the banner, text, user list and buy button; onDestroy
 * clears both shared fields. The buy button requires login, opens TicketSelectPopWindow and dims
 * the window 500 ms later through handler message 1, which dismissing the popup cancels or undoes.
 * onResume and onPause set mIsShow and resume or pause the banner.
 */
package com.zenronix.star.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvodex.star.results.Base;
import com.ixvodex.star.results.Pair;
import com.ixvodex.star.results.ticket.TicketData;
import com.ixvodex.star.results.ticket.TicketUserData;
import com.zenronix.star.R;
import com.zenronix.star.StarApp;
import com.zenronix.star.adapter.TicketActivityAdapter;
import com.zenronix.star.base.TitleBaseActivity;
import com.zenronix.star.baseActivity.AppManager;
import com.zenronix.star.m.homeMe.UserCenterActivity;
import com.zenronix.star.model.MyDataModule;
import com.zenronix.star.popup.TicketSelectPopWindow;
import com.zenronix.star.shareManager.ShareUtil;
import com.zenronix.star.tasks.DataResult;
import com.zenronix.star.tasks.TicketBuyArtTask;
import com.zenronix.star.ui.banner.SliderBanner;
import com.zenronix.star.ui.banner.SliderBannerController;
import com.zenronix.star.ui.views.DotView;
import com.zenronix.star.util.DateUtil;
import com.zenronix.star.util.LocalDisplay;
import com.zenronix.star.util.NetworkUtils;
import com.zenronix.star.util.StrUtil;

import java.util.ArrayList;
import java.util.List;

public class BuyTicketActActivity extends TitleBaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

	private TextView tv_desc,tv_time,tv_place,
					 tv_price,ticket_ac_detail,
					 now_buyTicket;
	private ListView lv_users;
	private SliderBanner sb_showpics;
	private SliderBannerController sliderBannerController;
	private BuyTicketActActivity mContext;
	private List<TicketUserData> mUsers;
	private TicketActivityAdapter adapter;
	private View mRootView;
	/**
	 * Defaults to 0 when the intent lacks the "bannerDataId" extra, and that 0 is still sent with
	 * the request.
	 */
	private int topic_id;
	private DotView dv;
	private TicketData ticketData;
	private ArrayList<Object> mShowPics;
	/**
	 * True between onResume and onPause; setViews reads it to decide whether the banner keeps
	 * playing after data arrives.
	 */
	private boolean mIsShow;
	private TicketSelectPopWindow popwindow;
	private RelativeLayout rl_parent;
	/**
	 * Taken from the ticket data; only -1 changes the buy button's look.
	 */
	private int status;

	@Override
	protected View initView() {
		mContext = this;
		mShowPics = new ArrayList<>();
		AppManager.getAppManager().addActivity(this);
		mRootView = View.inflate(mContext, R.layout.activity_ticket_activit_view, null);
		topic_id = getIntent().getIntExtra("bannerDataId", 0);

		initallView(mRootView);
		// The request starts before the listeners are set, so the detail click checks ticketData
		// for null while the response is still pending.
		getDataFromServer();
		initListener();
		return mRootView;
	}

	private void initallView(View view) {
		sb_showpics = (SliderBanner) view.findViewById(R.id.sb_showpics);

		// The banner takes the full screen width and a fixed height constant from
		// SliderBannerController.
		LinearLayout.LayoutParams lyp = new LinearLayout.LayoutParams(LocalDisplay.SCREEN_WIDTH_PIXELS, SliderBannerController.Height);
		sb_showpics.setLayoutParams(lyp);
		sliderBannerController = new SliderBannerController(sb_showpics,mContext);

		sb_showpics.setFocusable(true);
		sb_showpics.setFocusableInTouchMode(true);
		sb_showpics.requestFocus();
		
		tv_desc = (TextView) view.findViewById(R.id.detail_intro);
		tv_time = (TextView) view.findViewById(R.id.ticket_time);
		tv_place = (TextView) view.findViewById(R.id.ticket_place);
		tv_price = (TextView) view.findViewById(R.id.ticket_price);
		lv_users = (ListView) view.findViewById(R.id.ticket_lv_users);
		ticket_ac_detail = (TextView) view.findViewById(R.id.ticket_act_detail);
		now_buyTicket = (TextView) view.findViewById(R.id.now_buy_ticket);
		rl_parent = (RelativeLayout) view.findViewById(R.id.rl_parent);
		dv = (DotView) view.findViewById(R.id.demo_slider_banner_indicator);
	}
	
	private DataResult dataResult = new DataResult() {
		
		@Override
		public void onResult(int op, Object result, Exception e) throws Exception {
			// A null result shows the network toast for any op; the exception argument is never
			// read.
			if(result!= null){
				switch (op) {
				case 160:
					// Unchecked cast: the generic types are not checked at runtime, so a wrong
					// second element would only fail when pair.second is used as TicketData.
					Pair<Base, TicketData> pair = (Pair<Base, TicketData>)result;
					Base base = pair.first;
					Integer errCode = base.getErrCode();
					switch (errCode) {
					// -1000 shows an error toast; any other nonzero code is ignored and the page
					// stays empty.
					case -1000:
						showToast("获取购票活动信息出错");
						break;
					case 0:
						ticketData = pair.second;
						// Both this field and ticketdata at the end of setViews receive the same
						// object, and onDestroy clears both.
						MyDataModule.getInstance().ticketData = pair.second;
						setViews();
						break;
					default:
						break;
					}
					break;
				default:
					break;
				}
				
			}else{
				showToast("不好意思，网络异常，请稍后再试！");
			}
		}
	};

	private void changeBottomStatus(TicketData ticketData) {
		status = ticketData.getStatus();
		// The button is disabled and shown grey only for -1; other values leave its layout
		// defaults. The background is cleared before the color is set.
		if( status == -1 ) {
			now_buyTicket.setText("购票已结束");
			now_buyTicket.setEnabled(false);
			now_buyTicket.setBackground(null);
			now_buyTicket.setTextColor(getResources().getColor(R.color.sal_gray));
			now_buyTicket.setBackgroundColor(getResources().getColor(R.color.color_dddddd));
		}
	}

	private void setViews() {
		getTitleHeaderBar().setTitle(ticketData.getName());
		if(ticketData.getPicts() != null && ticketData.getPicts().size() > 0) {
			sb_showpics.setVisibility(View.VISIBLE);

			// Playback stops before the new list is given to play, so the banner restarts on the
			// fresh pictures.
			sliderBannerController.stopPlay();
			List<Object> tempList = new ArrayList<Object>();
			tempList.addAll(ticketData.getPicts());
			mShowPics.clear();
			// mShowPics is filled only for two or more pictures, and onResume checks it before
			// resuming; a single picture therefore never resumes the banner.
			if (tempList.size() > 1) mShowPics.addAll(tempList);
			sliderBannerController.play(ticketData,tempList);
			// With exactly one picture, the dots are hidden and mIsShow is forced false, so the
			// pause below always runs in that case.
			if(ticketData.getPicts().size() == 1){
				dv.setVisibility(View.INVISIBLE);
				mIsShow=false;
			}
			if(!mIsShow){
				sliderBannerController.pause();
			}
		}
		tv_desc.setText(ticketData.getNotes());
		tv_place.setText(ticketData.getPlace());
		tv_price.setText(ticketData.getPrice());
		
		setTimeShow(ticketData.getTime());

		mUsers = new ArrayList<TicketUserData>();
		// getTicketUsers must not be null here. Its items are copied into a new list, which the
		// adapter and onItemClick index by position.
		List<TicketUserData> list = ticketData.getTicketUsers();
		for (int i = 0; i < list.size(); i++) {
			mUsers.add(list.get(i));
		}
		adapter = new TicketActivityAdapter(mContext, mUsers);
		// Must run after the adapter is created, because it reads the adapter's rows.
		setListHeight();
		lv_users.setAdapter(adapter);
		lv_users.setOnItemClickListener(this);
		MyDataModule.getInstance().ticketdata = ticketData;
		changeBottomStatus(ticketData);
	}
	
	/**
	 * Sizes the ListView to show every row without scrolling. Each row is measured with an
	 * unspecified size (0), the heights are summed, and the dividers between rows are added; for
	 * example, 3 rows of 120 px with a 2 px divider give 360 + 2 × 2 = 364.
	 */
	private void setListHeight() {
		 int totalHeight = 0;  
			for (int i = 0; i <  adapter.getCount();i++) {  
		        View listItem =  adapter.getView(i, null, lv_users);  
		        listItem.measure(0, 0);
		        
		        totalHeight += listItem.getMeasuredHeight();  
		    }
           ViewGroup.LayoutParams params = lv_users.getLayoutParams();  
           params.height = totalHeight  + (lv_users.getDividerHeight() * (adapter.getCount() - 1));  
           lv_users.setLayoutParams(params);  
	}

	private void setTimeShow(List<Long> list) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.size(); i++) {
			// The YMD format must produce three parts joined by "-", because indexes 0 to 2 of the
			// split are used to build the year, month and day text.
			String[] str = DateUtil.getStringByFormat(list.get(i), DateUtil.dateFormatYMD).split("-");
			String date_YMd = str[0] + "年" + str[1] + "月" + str[2] + "日";
			String date_hm = DateUtil.getStringByFormat(list.get(i), DateUtil.dateFormatHM);
			String weekNumber = DateUtil.getWeekNumber(list.get(i), 1);
			sb.append( date_YMd + "（" + weekNumber + "）" + date_hm) ;
			// Entries are joined by line breaks, with no break after the last entry.
			if( i != list.size() - 1 ) {
				sb.append("\r\n");
			}
		}
		// With an empty time list, the builder stays blank and tv_time keeps its layout text.
		if( !StrUtil.isEmpty(sb.toString().trim()) ) {
			tv_time.setText(sb.toString().trim());
		}
	}
	
	private void initListener() {
		ticket_ac_detail.setOnClickListener(this);
		now_buyTicket.setOnClickListener(this);
	}

	private void getDataFromServer() {
		// Without a network, only a toast appears and no request is sent, so the page stays
		// unfilled until it is opened again.
		if(!NetworkUtils.isNetworkAvailable(mContext)) {
			Toast.makeText(mContext, mContext.getResources().getString(
					R.string.umeng_common_network_break_alert),
					Toast.LENGTH_SHORT).show();
			return;
		}else{
			new TicketBuyArtTask(dataResult,160,topic_id).execute();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(mContext,UserCenterActivity.class);
		Bundle data = new Bundle();
		// The user id goes into a Bundle under "userId", and that Bundle itself goes into the
		// intent under the same key.
		data.putInt("userId", mUsers.get(position).getId());
		intent.putExtra("userId", data);
		mContext.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ticket_act_detail:
			if (ticketData == null) break;
			Intent intent = new Intent(mContext,CompetityDetailActivity.class);
			intent.putExtra("name", ticketData.getName());
			intent.putExtra("url", ticketData.getUrl());
			intent.putExtra("isNotAppendType", false);
			// 分享时携带的数据开始
			intent.putExtra("shareInfo", ticketData.getNotes());
			// Only the first picture is passed on for sharing. A null or empty picture list sends
			// an empty string.
			intent.putExtra("picture", ticketData.getPicts() !=null && ticketData.getPicts().size() > 0 ? ticketData.getPicts().get(0) : "" );
			// 分享时携带的数据结束
			startActivity(intent);
			break;
		case R.id.now_buy_ticket:
			// A user who is not logged in is sent to the login screen and the popup is not opened.
			if(!StarApp.getInstance().isLogin()){
				intent = new Intent(mContext,LoginAcitvity.class);
				startActivity(intent);
				return;
			}
			popwindow = new TicketSelectPopWindow(this);
			popwindow.setAnimationStyle(R.style.mypopwindow_anim_style);
			popwindow.showPopupWindow(rl_parent);
			// Dismissing the popup removes a pending message 1, so closing it within 500 ms does
			// not dim the screen afterwards, then restores full opacity.
			popwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				
				@Override
				public void onDismiss() {
					// 恢复背景透明度
					handler.removeMessages(1);
					backgroundAlpha(1f);
				}
			});
			Message msg = new Message();
			msg.what = 1;
			// The dimming is delayed 500 ms after the popup is shown.
			handler.sendMessageDelayed(msg, 500);
			break;
		default:
			break;
		}
	}
	

	/**
	 * 设置添加屏幕的背景透明度
	 */ 
	@SuppressLint("HandlerLeak") private Handler handler = new Handler(){
		// Only message 1 is handled; it dims the window to 0.3 alpha.
		public void handleMessage(Message msg) {
			if(msg.what == 1){
				backgroundAlpha(0.3f);
			}
		};
	};


	@Override
	public void onResume() {
		super.onResume();
		mIsShow = true;
		// Nothing is resumed while no data has loaded or when fewer than two pictures exist.
		if(mShowPics == null || mShowPics.size() == 0) return;
		sliderBannerController.resume();
	}

	@Override
	public void onPause() {
		super.onPause();
		mIsShow = false;
		sliderBannerController.pause();
	}
	
	@Override
	protected boolean enableDefaultShare() {
		return true;
	}

	@Override
	protected void doWithShareOptionsClick() {
		super.doWithShareOptionsClick();
		if (ticketData != null) {
			ShareUtil shareUtil = new ShareUtil(mContext);
			// "&type=1" is appended to the share URL. The first picture is shared, or an empty
			// string when the list is null or empty.
			shareUtil.setShareContent(ticketData.getShareUrl()+"&type=1", ticketData.getNotes(), 2, ticketData.getName(), ticketData.getPicts() != null && ticketData.getPicts().size() > 0 ? ticketData.getPicts().get(0) : "");
			shareUtil.postShare(mRootView);
		}
	}
	
	public void backgroundAlpha(float bgAlpha)   
	{  
	    WindowManager.LayoutParams lp = getWindow().getAttributes();  
	    // Window alpha ranges from 0 to 1: 1 restores full opacity, and 0.3 gives the dim used
	    // while the popup shows.
	    lp.alpha = bgAlpha; //0.0-1.0  
	    getWindow().setAttributes(lp);  
	} 

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears both shared copies set in onResult and setViews, so no other screen reads this
		// page's data after it is destroyed.
		MyDataModule.getInstance().ticketdata = null;
		MyDataModule.getInstance().ticketData = null;
	}
}
