/*
 * Shows the details of a ticket order after purchase. initView binds the views, reads the order
 * number from the launching intent and starts a TicketBuyArtTask with op 162. The dataResult
 * callback stores the returned TicketOrderData on error code 0 and fills the views through
 * initData. The back button finishes the page, and the check button opens
 * TicketOrderPayDetailActivity with the stored order. onResume restores the button styles that the
 * clicks change.
 */
package com.zenronix.star.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvodex.star.results.Base;
import com.ixvodex.star.results.Pair;
import com.ixvodex.star.results.ticket.TicketOrderData;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zenronix.star.R;
import com.zenronix.star.base.TitleBaseActivity;
import com.zenronix.star.baseActivity.AppManager;
import com.zenronix.star.global.ConfigConstants;
import com.zenronix.star.tasks.DataResult;
import com.zenronix.star.tasks.TicketBuyArtTask;
import com.zenronix.star.util.Constants;
import com.zenronix.star.util.DateUtil;
import com.zenronix.star.util.StrUtil;
import com.zenronix.star.util.ViewUtil;

/**
 * 购票的成功页面
 */
public class TicketOrderPayEntryActivity extends TitleBaseActivity implements View.OnClickListener{

	/** 视图布局 */
	private View rootView;
	
	private TextView name;// 场馆名称
	private TextView style;// 类型
	private TextView price;// 价格
	private TextView total_play_m;//总价
	private TextView mTime;// 票的开始时间
	private TextView mPlace;// 票的领取地址
	private EditText mEName;//名字
	private TextView mEphone;//手机号码
	private TextView mNub;//数量
	
	private SimpleDraweeView image;//漫画图片
	private SimpleDraweeView image_bg;//背景漫画图片
	
	/** 返回首页 */
	private TextView back_tv;
	/** 查看订单 */
	private TextView check_tv;
	
	private Context mContext ;

	/** 存储 订单 的详细内容 */
	private TicketOrderData orderDetailData = null;
	
	/** 获取上一个 Activity 的传递数据 */
	private Intent resultIntent = null;
	
	private String orderNo = null;

	@Override
	@SuppressLint("InflateParams")
	protected  View initView() {
		api = WXAPIFactory.createWXAPI(this, Constants.APP_ID);
		// Kept so the toasts in the dataResult callback have a context.
		mContext = this;
		setHeaderTitle("购票成功");
		// Inflated with a null parent and returned from initView as this page's content.
		rootView = LayoutInflater.from(this).inflate(R.layout.activity_ticket_order_entity, null);
		findViews(rootView);
		setOnClickListener();
		
		resultIntent = getIntent();
		// If the extra is missing, orderNo is null and is still passed to the request unchanged.
		orderNo = resultIntent.getStringExtra("orderNo");
		getOrderDetail(orderNo);
		
		return rootView;
	}
	
	/** 初始化控件 */
	private void findViews(View rootView) {
		name = (TextView) rootView.findViewById(R.id.ticket_name);
		style = (TextView) rootView.findViewById(R.id.ticket_style);
		price = (TextView) rootView.findViewById(R.id.ticket_price);
		total_play_m = (TextView) rootView.findViewById(R.id.total_play_m);
		mTime = (TextView) rootView.findViewById(R.id.mticketTime);
		mPlace = (TextView) rootView.findViewById(R.id.mPlace);
		mEName = (EditText) rootView.findViewById(R.id.mEName);
		// The contact name and phone fields are disabled, so the page only displays them.
		mEName.setEnabled(false);
		mEphone = (TextView) rootView.findViewById(R.id.contact_tel);
		mEphone.setEnabled(false);
		mNub = (TextView) rootView.findViewById(R.id.buy_ticket_num);
		
		image = (SimpleDraweeView) rootView.findViewById(R.id.ticket_image);
		image_bg = (SimpleDraweeView) rootView.findViewById(R.id.image_bg);
		// A ratio of 3.0 makes the height one third of the width, e.g. 360 px wide gives 120 px
		// high.
		image_bg.setAspectRatio(3.0f);
		
		back_tv = (TextView) rootView.findViewById(R.id.back_first_page);
		check_tv = (TextView) rootView.findViewById(R.id.check_order);
	}
	
	/** 初始化控件的显示数据 */
	private void initData() {
		// initData runs only from the callback on error code 0, so before a successful response
		// every view keeps its layout default.
		if(orderDetailData != null){

			if(!StrUtil.isEmpty(orderDetailData.getTicketPic())){
				// A non-empty picture URL is requested at 50 dp square, converted to pixels for
				// the screen density. Otherwise the fixed resource on the next branch is requested
				// at 60 dp.
				ImageRequest imageRequest = ConfigConstants.getImageRequest(image, orderDetailData.getTicketPic(), ViewUtil.dip2px(mContext, 50),ViewUtil.dip2px(mContext, 50));
				DraweeController draweeController = ConfigConstants.getDraweeController(imageRequest, image);
				image.setController(draweeController);
			}else {
				ImageRequest imageRequest = ConfigConstants.getImageRequest(image, "res:// /2130838407", ViewUtil.dip2px(mContext, 60),ViewUtil.dip2px(mContext, 60));
				DraweeController draweeController = ConfigConstants.getDraweeController(imageRequest, image);
				image.setController(draweeController);
			}

			// Empty title, type or price fields leave the layout's existing text in place.
			if(!StrUtil.isEmpty(orderDetailData.getTicketTitle())){
				name.setText(orderDetailData.getTicketTitle());
			}
			if(!StrUtil.isEmpty(orderDetailData.getTicketType())){
				style.setText(orderDetailData.getTicketType());
			}
			if(!StrUtil.isEmpty(orderDetailData.getTicketPrice())){
				price.setTextSize(12);
				// A price of "35" is shown as "￥35/张".
				price.setText("￥"+orderDetailData.getTicketPrice()+"/张");
			}
			mEName.setText(orderDetailData.getContacts());
			mEphone.setText(orderDetailData.getPhone());
			mPlace.setText(orderDetailData.getPlace());
			mPlace.setEnabled(false);
			// A quantity of 2 is shown as "2张".
			mNub.setText(orderDetailData.getQty().toString()+"张");
			mTime.setText(setTime(orderDetailData.getTime()));
			total_play_m.setText("¥"+orderDetailData.getMoney());
			
		}
		
	}
	
	/** 设置监听器 */
	private void setOnClickListener() {
		back_tv.setOnClickListener(this);
		check_tv.setOnClickListener(this);
	}
	
	/** 网络请求封装类,该方法的 OP 值为 162 */
	private DataResult dataResult = new DataResult() {

		@Override
		public void onResult(int op, Object result, Exception error)
				throws Exception {
			// A null result shows a generic failure toast.
			if(result != null){
				// Only op 162 is handled; a non-null result for any other op does nothing.
				switch(op){
					case 162 :
							// For op 162 the task's result is cast unchecked to a status Base
							// paired with the order data.
							Pair<Base, TicketOrderData> pair = (Pair<Base, TicketOrderData>) result;
							Base base = pair.first;
							// Only code 0 fills the page; -1000 shows the server's description as
							// a toast, and any other code shows a generic failure toast.
							switch(base.getErrCode()){
								case 0 :
									orderDetailData = pair.second;
									initData();
								break;
								
								case -1000 :
									Toast.makeText(mContext, base.getDesc(), Toast.LENGTH_SHORT).show();
								break;

								default :
									Toast.makeText(mContext, "获取订单详情失败", Toast.LENGTH_SHORT).show();
								break;
							}
						break;
				}
			}else {
				Toast.makeText(mContext, "获取订单详情失败", Toast.LENGTH_SHORT).show();
			}
		}
	};
	
	/**
	 * 获取订单的详细内容
	 * 该方法的请求码为  162
	 */
	private void getOrderDetail(String orderNo){
		// Op 162 tags this request, so the response is matched in dataResult.onResult.
		TicketBuyArtTask actionTask = new TicketBuyArtTask(dataResult,
				162, orderNo );
		actionTask.executeN();
	}
	
	private IWXAPI api;
	@Override
	public void onClick(View v) {
		if(v == back_tv){

			// Shows the pressed style on the back button, then closes the page.
			back_tv.setBackgroundResource(R.drawable.check_order_button_pay_shape);
			finish();
			
		}
		
		else if(v == check_tv){
			AppManager.getAppManager().addActivity(this);
			// The pressed style set here stays until onResume resets it on return.
			check_tv.setBackgroundResource(R.drawable.check_order_button_pay_shape_1);
			check_tv.setTextColor(getResources().getColor(R.color.white));
			Intent intent = new Intent(TicketOrderPayEntryActivity.this, TicketOrderPayDetailActivity.class);
			intent.putExtra("flag", "TicketOrderPayEntryActivity");
			// If clicked before a successful response arrives, this extra carries a null order.
			intent.putExtra("orderDetailData", orderDetailData);
			startActivity(intent);
		}
		
	}
	
	/**
	 * 显示  开始日期
	 */
	private String setTime(long time){
		// The result joins three parts of the same timestamp with spaces: the month-day text, the
		// week text, then hour and minute.
		String date_Md = DateUtil.getStringByFormat(time,
				DateUtil.dateFormatMDV);
		String date_hm = DateUtil.getStringByFormat(time,
				DateUtil.dateFormatHM);
		String weekNumber = DateUtil.getWeekNumber(time, 1);
		String textTime = date_Md +" " + weekNumber + " "+ date_hm;
		return textTime;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Resetting here undoes the pressed styles from onClick, so the buttons look normal again
		// after returning from the detail page.
		back_tv.setBackgroundResource(R.drawable.order_button_sure_shape);
		check_tv.setBackgroundResource(R.drawable.order_button_pay_shape);
		check_tv.setTextColor(getResources().getColor(R.color.color_ff6600));
		
	}
}
