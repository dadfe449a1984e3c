/*
 * Shows one order's details and lets the current user act on it: pay, accept, cancel, finish,
 * delete or chat with the other party. initView binds the views, then either renders the order
 * passed in the intent or fetches it by order number. initData fills the fields and then calls one
 * state-specific layout routine chosen by order status. Each action builds an ArtistActionTask
 * with its own op code. The shared dataResult callback switches on that same code to update
 * orderDetailData, the result intent and the visible buttons. Every rendering path reads
 * orderDetailData, so it must be set before initData runs.
 */
package com.zenronix.star.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvodex.star.params.TimeParam;
import com.ixvodex.star.results.Base;
import com.ixvodex.star.results.OrderData;
import com.ixvodex.star.results.OrderDetailData;
import com.ixvodex.star.results.Pair;
import com.ixvodex.star.results.PerformData;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zenronix.star.R;
import com.zenronix.star.StarApp;
import com.zenronix.star.base.TitleBaseActivity;
import com.zenronix.star.baseActivity.AppManager;
import com.zenronix.star.bean.FriendData;
import com.zenronix.star.bean.WeixinPayTypeData;
import com.zenronix.star.chatManager.ChatActivity;
import com.zenronix.star.chatManager.UserInfoManager;
import com.zenronix.star.global.ConfigConstants;
import com.zenronix.star.tasks.ArtistActionTask;
import com.zenronix.star.tasks.DataResult;
import com.zenronix.star.util.Constants;
import com.zenronix.star.util.DateUtil;
import com.zenronix.star.util.StrUtil;
import com.zenronix.star.util.ViewUtil;

import java.util.List;

/**
 * 订单详情，以及用户对订单的一些基本操作
 *
 */

public class OrderPayEntryActivity extends TitleBaseActivity implements View.OnClickListener {
	private Context mContext;
	private TextView order_state, order_tips, name, style, price, total_play_m, mTime, mPlace, order_nub, order_time, play_type, cancel_order, delete_order, confirm_order, pay_order, chat_man;
	private LinearLayout layout_chat, actionBar, layout_nub;
	private EditText mEName, mEphone, mERemarks;
	/**
	 * Order being shown. It comes from the intent extra or is replaced by the op 108 response, and
	 * its status is changed locally after a successful finish, cancel or accept.
	 */
	private OrderDetailData orderDetailData = null;

	/**
	 * The launching intent is reused as the result payload, so extras added on success
	 * ("action_key", "returnResult") go back to the caller through setResult(100, ...).
	 */
	private Intent resultIntent = null;
	/**
	 * When non-empty, the order is loaded from the server and this value is preferred as the
	 * displayed order number.
	 */
	private String orderNo = null;
	private PerformData perform = null; //演出信息

	private SimpleDraweeView image_bg, image_bg_play_state, image;
	TextView mNub;
	private View line;

	private View rootView;
	/**
	 * Compared against getFromUser() throughout; a match selects the branch that shows price,
	 * style and the action bar.
	 */
	private Integer userId;

	/**
	 * Used only in the op 114 handler, to check the installed client's API level and to send the
	 * payment request.
	 */
	private IWXAPI api;
	@SuppressLint("InflateParams")
	@Override
	protected View initView() {
		// Created before any data is loaded so a later payment response can use it.
		api = WXAPIFactory.createWXAPI(this, Constants.APP_ID);

		mContext = this;
		setHeaderTitle("订单详情");
		rootView = LayoutInflater.from(this).inflate(R.layout.activity_order_details, null);
		userId = StarApp.getInstance().getUserId();
		findViews(rootView);
		setOnClickListener();

		resultIntent = getIntent();
		String comeFrom = resultIntent.getStringExtra("comeFrom");
		orderDetailData = (OrderDetailData) resultIntent.getSerializableExtra("orderSummaryData");
		orderNo = resultIntent.getStringExtra("orderNo");

		// With no order number, the serialized order from the intent is the only data source.
		if(StrUtil.isEmpty(orderNo)){ //没有订单号时使用传入的订单数据
			// Coming back from WXPayEntryActivity: a passed order without time slots is treated as
			// incomplete and fetched again. Otherwise the stored pay-type data is cleared and the
			// order is rendered directly.
			if(comeFrom.equals("WXPayEntryActivity")){
				try{
					if(orderDetailData.getTimes()==null){
						getOrderDetail(orderDetailData.getOrderNo());
					}else{
						StarApp.getInstance().setWeixinPayTypeData(null);
						initData();
					}
				}catch(Exception e){
					Toast.makeText(mContext, "订单数据加载失败", Toast.LENGTH_SHORT).show();
					finish();
				}
			}else{
				initData();
			}
		}else{
			// The view returns unfilled; the op 108 handler calls initData once the response
			// arrives.
			getOrderDetail(orderNo);
		}
		return rootView;
	}

	private void findViews(View rootView) {
		order_state = (TextView) rootView.findViewById(R.id.order_state);//訂單狀態
		order_tips = (TextView) rootView.findViewById(R.id.order_tips);//訂單提示
		name = (TextView) rootView.findViewById(R.id.name);
		style = (TextView) rootView.findViewById(R.id.style);
		price = (TextView) rootView.findViewById(R.id.price);
		total_play_m = (TextView) rootView.findViewById(R.id.total_play_m);
		mTime = (TextView) rootView.findViewById(R.id.mTime);
		mPlace = (TextView) rootView.findViewById(R.id.mPlace);
		order_nub = (TextView) rootView.findViewById(R.id.order_nub);//訂單编号
		order_time = (TextView) rootView.findViewById(R.id.order_time);
		play_type = (TextView) rootView.findViewById(R.id.play_type);
		cancel_order = (TextView) rootView.findViewById(R.id.cancel_order);//取消訂單
		delete_order = (TextView) rootView.findViewById(R.id.delete_order);//删除訂單
		confirm_order = (TextView) rootView.findViewById(R.id.confirm_order);//确认完成
		pay_order = (TextView) rootView.findViewById(R.id.pay_order);  //支付订单

		chat_man = (TextView) rootView.findViewById(R.id.chat_man);
		layout_chat = (LinearLayout) rootView.findViewById(R.id.layout_chat);

		mEName = (EditText) rootView.findViewById(R.id.mEName);
		// All three inputs are disabled because this screen only displays the contact, phone and
		// notes.
		mEName.setEnabled(false);
		mEphone = (EditText) rootView.findViewById(R.id.mEphone);
		mEphone.setEnabled(false);
		mERemarks = (EditText) rootView.findViewById(R.id.mERemarks);
		mERemarks.setEnabled(false);

		image_bg_play_state = (SimpleDraweeView) rootView.findViewById(R.id.image_bg_play_state);
		image = (SimpleDraweeView) rootView.findViewById(R.id.image);
		image_bg = (SimpleDraweeView) rootView.findViewById(R.id.image_bg);

		// Makes the background image's width three times its height.
		image_bg.setAspectRatio(3.0f);

		layout_nub = (LinearLayout) rootView.findViewById(R.id.layout_nub);
		actionBar = (LinearLayout) rootView.findViewById(R.id.actionBar);
		line = rootView.findViewById(R.id.nubLine);
		mNub = (TextView) rootView.findViewById(R.id.mNub);
	}

	/**
	 * Precondition: orderDetailData is non-null. The first branch handles orders without a perform
	 * (built from the user), the second handles orders tied to a perform.
	 */
	private void initData(){

		perform = orderDetailData.getPerform();

		if(perform == null){
			// Quantity row and its divider only make sense for perform orders.
			layout_nub.setVisibility(View.GONE);
			line.setVisibility(View.GONE);

			if(orderDetailData.getUser()!=null){
				name.setText(StrUtil.trimAll(orderDetailData.getUser().getName()));
			}
			if(orderDetailData.getFromUser().equals(userId)){
				// Joins type and style: type "A", style "B" gives "A/B"; only one present gives
				// that one; both empty gives " ".
				style.setText(StrUtil.isEmpty(orderDetailData.getArtistType())? (StrUtil.isEmpty(orderDetailData.getArtistStyle())? " "
						:orderDetailData.getArtistStyle()): (StrUtil.isEmpty(orderDetailData.getArtistStyle())?orderDetailData.getArtistType():orderDetailData.getArtistType()+"/"+orderDetailData.getArtistStyle()));
				price.setText("¥"+orderDetailData.getPrice()+"/30分钟");
			}else{
				// INVISIBLE keeps the style row's space in the layout while GONE collapses the
				// price.
				style.setVisibility(View.INVISIBLE);
				price.setVisibility(View.GONE);
			}
			if(orderDetailData.getUser()!=null){
				if(!StrUtil.isEmpty(orderDetailData.getUser().getPhoto())){
					ImageRequest imageRequest = ConfigConstants.getImageRequest(image, orderDetailData.getUser().getPhoto(), ViewUtil.dip2px(mContext, 50), ViewUtil.dip2px(mContext, 50));
					DraweeController draweeController = ConfigConstants.getDraweeController(imageRequest, image);
					image.setController(draweeController);
				}else{
					ImageRequest imageRequest = ConfigConstants.getImageRequest(image, "res:// /2130838407", ViewUtil.dip2px(mContext, 60), ViewUtil.dip2px(mContext, 60));
					DraweeController draweeController = ConfigConstants.getDraweeController(imageRequest, image);
					image.setController(draweeController);
				}
			}

			// Only the contact field is hidden when there is no contact; the phone field is still
			// shown.
			if(StrUtil.isEmpty(orderDetailData.getContact())){
				mEName.setVisibility(View.GONE);
			}
		}else{
			// Quantity directly followed by the unit, e.g. qty 2 and unit "h" gives "2h". The same
			// unit ends the price, as in "¥100/h".
			mNub.setText(orderDetailData.getQty() + perform.getUnit());
			style.setText(perform.getServices());

			name.setText(perform.getTitle());
			price.setText("¥"+perform.getPrice()+"/"+perform.getUnit());

			if(!StrUtil.isEmpty(perform.getCover())){
				ImageRequest imageRequest = ConfigConstants.getImageRequest(image, perform.getCover(), ViewUtil.dip2px(mContext, 68), ViewUtil.dip2px(mContext, 68));
				DraweeController draweeController = ConfigConstants.getDraweeController(imageRequest, image);
				image.setController(draweeController);
			}else{
				ImageRequest imageRequest = ConfigConstants.getImageRequest(image, "res:// /2130838407", ViewUtil.dip2px(mContext, 60), ViewUtil.dip2px(mContext, 60));
				DraweeController draweeController = ConfigConstants.getDraweeController(imageRequest, image);
				image.setController(draweeController);
			}
		}

		// The chat label depends on which side of the order the current user is on.
		if(orderDetailData.getFromUser().equals(StarApp.getInstance().getUserId())){
			chat_man.setText(getString(R.string.chat_for_artist));
		}else{
			chat_man.setText(getString(R.string.chat_for_buyers));
		}

		// A single space stands in for empty values so the field still shows a line.
		mEphone.setText(!StrUtil.isEmpty(orderDetailData.getPhone())? orderDetailData.getPhone() : " ");
		mEphone.setEnabled(false);
		mEName.setText(!StrUtil.isEmpty(orderDetailData.getContact())? orderDetailData.getContact(): " ");
		mEName.setEnabled(false);
		// Bottom padding is 27dp below API 21 and 30dp from API 21 on.
		if(Build.VERSION.SDK_INT < 21){
			mTime.setPadding(0, 0, 0, ViewUtil.dip2px(mContext, 27));
		}else{
			mTime.setPadding(0, 0, 0, ViewUtil.dip2px(mContext, 30));
		}

		List<TimeParam> times = orderDetailData.getTimes();
		StringBuilder myStr = new StringBuilder();
		if(times != null){
			for(int i=0;i<times.size();i++){
				String day = DateUtil.getStringByFormat(times.get(i).getStime(), DateUtil.dateFormatM); //10-12
				String hour = DateUtil.getStringByFormat(times.get(i).getStime(), DateUtil.dateFormatHM)+
						"-" + DateUtil.getStringByFormat(times.get(i).getEtime(), DateUtil.dateFormatHM);//19:00-20:00
				myStr.append(day + "　　" + hour);
				if(i != (times.size() - 1))
					myStr.append("\n");
			}
		}

		mTime.setText(myStr.toString());
		mPlace.setText(getAddressFromData(orderDetailData));
		mPlace.setEnabled(false);
		mERemarks.setText(!StrUtil.isEmpty(orderDetailData.getNotes()) ? orderDetailData.getNotes() : " ");
		mERemarks.setEnabled(false);
		total_play_m.setText("¥"+orderDetailData.getMoney());
		// The order number passed in wins over the one in the order data.
		if(StrUtil.isEmpty(orderNo)){
			order_nub.setText(getString(R.string.nub_of_order_in_one, orderDetailData.getOrderNo()));
		}else{
			order_nub.setText(getString(R.string.nub_of_order_in_one, orderNo));
		}

		if(orderDetailData.getPayChannel() != null){
			// Only channels 1, 2 and 4 set a label; any other value leaves play_type unchanged.
			switch (orderDetailData.getPayChannel()) {
				case 1:
					play_type.setText(getString(R.string.type_of_order_in_one, getString(R.string.type_of_order_ailipay)));
					break;
				case 2:
					play_type.setText(getString(R.string.type_of_order_in_one, getString(R.string.type_of_order_weixin)));
					break;
				case 4:
					play_type.setText(getString(R.string.type_of_order_in_one, getString(R.string.type_of_order_balace)));
					break;
				default:
					break;
			}
		}

		order_time.setText(getString(R.string.time_of_order_in_one, DateUtil.getStringByFormat(orderDetailData.getOrderTime(), DateUtil.dateFormatYMDHMS_zh)));

		// Exactly one layout routine runs per status. Status 4 and unknown values keep the default
		// layout; artistConfirm is reached only after a successful op 115.
		switch (orderDetailData.getOrderStatus()) {
			case 0: //待支付
				waitForPayShow(); break;
			case 1: //待完成 
				successForPayShow(); break;
			case 2: //已完成
				finshOrder(); break;
			case 3: //已取消
				closedOrder(); break;
			case 5: //等待艺人确认
				waitArtistConfirm(); break;
			default: break;
		}
	}

	/**
	 * Null or empty parts become "", and the province is dropped when equal to the city. Example:
	 * "P", "P", "X" gives "PX", while "P", "C", "X" gives "PCX".
	 */
	private String getAddressFromData(OrderDetailData orderData){
		String prov = TextUtils.isEmpty(orderData.getProv())?"":orderData.getProv();
		String city = TextUtils.isEmpty(orderData.getCity())?"":orderData.getCity();
		String address = TextUtils.isEmpty(orderData.getAddress())?"":orderData.getAddress();
		return (prov.equals(city)?city:prov+city)+address;
	}

	private void setOnClickListener(){
		cancel_order.setOnClickListener(this);
		delete_order.setOnClickListener(this);
		confirm_order.setOnClickListener(this);
		pay_order.setOnClickListener(this);
		layout_chat.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String title = null;
		String msg = null;
		
		switch (v.getId()) {
		case R.id.layout_chat:
			// The counterpart is saved to UserInfoManager before ChatActivity opens, with chatType
			// 1 and the user id passed as a string.
			if(orderDetailData != null && orderDetailData.getUser() != null) {
				UserInfoManager userListHelper = UserInfoManager.getInstance();
				//保存聊天对象
				FriendData frdData = new FriendData();
				frdData.setId(orderDetailData.getUser().getId());
				frdData.setName(orderDetailData.getUser().getName());
				if(orderDetailData.getUser().getPhoto() != null){
					frdData.setPhoto(orderDetailData.getUser().getPhoto());
				}
				userListHelper.saveOrUpdate(frdData);
				//进入聊天页面
				Intent intent = new Intent(this, ChatActivity.class);
				intent.putExtra("chatType", 1);
				intent.putExtra("userId", orderDetailData.getUser().getId() + "");
				intent.putExtra("userNickName", orderDetailData.getUser().getName());
				startActivity(intent);			
			}
			break;
		case R.id.cancel_order:
			title = getResources().getString(R.string.title_of_caccel_order);
			msg = getResources().getString(R.string.msg_of_cancel_order);
			break;
		case R.id.delete_order:
			title = getResources().getString(R.string.title_of_dele_order);
			msg = getResources().getString(R.string.msg_of_dele_order);
			break;
		case R.id.confirm_order:
			title = getResources().getString(R.string.title_of_finsh_order);
			msg = getResources().getString(R.string.msg_of_finsh_order);
			break;
		case R.id.pay_order:
			title = mContext.getResources().getString(R.string.accept_order_title);
			msg = mContext.getResources().getString(R.string.accept_order_content);
			// When the price was changed, the alternative message is used; the dialog later
			// highlights its extra text.
			if(orderDetailData.isChangeMoney()){
				msg = mContext.getResources().getString(R.string.accept_order_content_change);
			}
			break;
		default:
			break;
		}

		switch (v.getId()) {
		case R.id.pay_order:
			// 按钮不是“接受订单”时直接支付，否则弹出确认框
			if(!pay_order.getText().toString().trim().equals(mContext.getString(R.string.accept_order))){
				pay_order.setClickable(false);
				payOrderAction();
				break;
			}
		case R.id.cancel_order:
		case R.id.delete_order:
		case R.id.confirm_order:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			// Colors red every character from index accept_order_content.length() to the end of
			// the message.
			if(msg.equals(mContext.getResources().getString(R.string.accept_order_content_change))){
				SpannableString ss = new SpannableString(msg);
				ss.setSpan(new ForegroundColorSpan(Color.RED), mContext.getResources().getString(R.string.accept_order_content).length(), msg.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				builder.setMessage(ss);
			}else{
				builder.setMessage(msg);
			}
			
			builder.setTitle(title); 
			// The dialog callback switches on the same view id; for pay_order this is the accept
			// path (op 115), not payment.
			builder.setPositiveButton(getString(R.string.okBtn), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					switch (v.getId()) {
					case R.id.cancel_order:
						cancelOrderAction();
						break;
					case R.id.delete_order:
						deleOrderAction();
						break;
					case R.id.confirm_order:
						finshOrderAction();
						break;
					case R.id.pay_order:
						confirmOrderAction();
						break;

					default:
						break;
					}
				}
			});
			builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.create().show();
			break;
		}
	}
	
	/**
	 * 訂單待支付
	 */
	private void waitForPayShow() {
		// Order placer keeps the action bar; the other side sees the status text only.
		order_tips.setText(orderDetailData.getTimeResidue());

		if(!orderDetailData.getFromUser().equals(userId)){
			actionBar.setVisibility(View.GONE);
			order_state.setText(getString(R.string.wait_for_play));
		}else{
			order_state.setText(getString(R.string.wait_for_play2));
		}
	}
	
	/**
	 * 支付成功待完成
	 */
	private void successForPayShow() {
		// Paid orders leave only the confirm button; the other side also loses the whole action
		// bar.
		ImageRequest imageRequest = ConfigConstants.getImageRequest(image_bg_play_state, "res:// /2130838730", ViewUtil.dip2px(mContext, 60), ViewUtil.dip2px(mContext, 60));
		DraweeController draweeController = ConfigConstants.getDraweeController(imageRequest, image_bg_play_state);
		image_bg_play_state.setController(draweeController);
		
		if(!orderDetailData.getFromUser().equals(userId)){
			order_state.setText(getString(R.string.wait_for_confirm));
			actionBar.setVisibility(View.GONE);
		}else{
			order_state.setText(getString(R.string.wait_for_perform_confirm));
		}
		order_tips.setText(orderDetailData.getTimeResidue());
		cancel_order.setVisibility(View.GONE);
		delete_order.setVisibility(View.GONE);
		pay_order.setVisibility(View.GONE);
		confirm_order.setVisibility(View.VISIBLE);
	}

	/**
	 *	艺人确认
	 */
	private void artistConfirm() {
		// Same layout as successForPayShow but with an empty tip line; shown right after an accept
		// succeeds.
		ImageRequest imageRequest = ConfigConstants.getImageRequest(image_bg_play_state, "res:// /2130838730", ViewUtil.dip2px(mContext, 60), ViewUtil.dip2px(mContext, 60));
		DraweeController draweeController = ConfigConstants.getDraweeController(imageRequest, image_bg_play_state);
		image_bg_play_state.setController(draweeController);

		if(!orderDetailData.getFromUser().equals(userId)){
			order_state.setText(getString(R.string.wait_for_confirm));
			actionBar.setVisibility(View.GONE);
		}else{
			order_state.setText(getString(R.string.wait_for_perform_confirm));
		}
		order_tips.setText("");
		cancel_order.setVisibility(View.GONE);
		delete_order.setVisibility(View.GONE);
		pay_order.setVisibility(View.GONE);
		confirm_order.setVisibility(View.VISIBLE);
	}

	/**
	 * 已取消
	 */
	private void closedOrder() {
		// Cancelled orders can only be deleted; the tip line is hidden entirely.
		ImageRequest imageRequest = ConfigConstants.getImageRequest(image_bg_play_state, "res:// /2130838730", ViewUtil.dip2px(mContext, 60), ViewUtil.dip2px(mContext, 60));
		DraweeController draweeController = ConfigConstants.getDraweeController(imageRequest, image_bg_play_state);
		image_bg_play_state.setController(draweeController);
		
		order_state.setText(getString(R.string.cancel_for_play));
		order_tips.setVisibility(View.GONE); 
		cancel_order.setVisibility(View.GONE);
		delete_order.setVisibility(View.VISIBLE);
		pay_order.setVisibility(View.GONE);
		confirm_order.setVisibility(View.GONE);
	}

	/**
	 * 已完成
	 */
	private void finshOrder() {
		// Finished orders, like cancelled ones, leave delete as the only action.
		ImageRequest imageRequest = ConfigConstants.getImageRequest(image_bg_play_state, "res:// /2130838730", ViewUtil.dip2px(mContext, 60), ViewUtil.dip2px(mContext, 60));
		DraweeController draweeController = ConfigConstants.getDraweeController(imageRequest, image_bg_play_state);
		image_bg_play_state.setController(draweeController);
		order_state.setText(getString(R.string.succes_for_order));
		order_tips.setVisibility(View.GONE);
		cancel_order.setVisibility(View.GONE);
		delete_order.setVisibility(View.VISIBLE);
		pay_order.setVisibility(View.GONE);
		confirm_order.setVisibility(View.GONE);
	}

	/**
	 *	等待艺人确认
	 */
	private void waitArtistConfirm() {
		// The non-placer gets an accept button (pay_order relabelled) plus cancel. The placer sees
		// the status only, with the action bar hidden.
		ImageRequest imageRequest = ConfigConstants.getImageRequest(image_bg_play_state, "res:// /2130838730", ViewUtil.dip2px(mContext, 60), ViewUtil.dip2px(mContext, 60));
		DraweeController draweeController = ConfigConstants.getDraweeController(imageRequest, image_bg_play_state);
		image_bg_play_state.setController(draweeController);

		if(!orderDetailData.getFromUser().equals(userId)){
			pay_order.setVisibility(View.VISIBLE);
			pay_order.setText(mContext.getString(R.string.accept_order));
			cancel_order.setVisibility(View.VISIBLE);
			order_state.setText(getString(R.string.wait_for_accept_orders));
		}else{
			order_state.setText(getString(R.string.wait_for_orders));
			delete_order.setVisibility(View.GONE);
			pay_order.setVisibility(View.GONE);
			cancel_order.setVisibility(View.GONE);
			actionBar.setVisibility(View.GONE);
		}

		order_tips.setText(orderDetailData.getTimeResidue());
		confirm_order.setVisibility(View.GONE);
	}

	/**
	 * Each action method wraps the shared dataResult with a distinct op code and the order number;
	 * the callback's switch must use the same codes.
	 */
	private void getOrderDetail(String orderNo) {
		ArtistActionTask actionTask = new ArtistActionTask(dataResult, 108, orderNo);
		actionTask.executeN();
	}

	private void deleOrderAction(){
		ArtistActionTask actionTask = new ArtistActionTask(dataResult, 111, orderDetailData.getOrderNo());
		actionTask.executeN();
	}

	private void finshOrderAction(){
		ArtistActionTask actionTask = new ArtistActionTask(dataResult, 112, orderDetailData.getOrderNo());
		actionTask.executeN();
	}

	private void payOrderAction(){
		ArtistActionTask actionTask = new ArtistActionTask(dataResult, 114, orderDetailData.getOrderNo());
		actionTask.executeN();
	}

	private void cancelOrderAction(){
		ArtistActionTask actionTask = new ArtistActionTask(dataResult, 113, orderDetailData.getOrderNo());
		actionTask.executeN();
	}

	private void confirmOrderAction(){
		ArtistActionTask actionTask = new ArtistActionTask(dataResult, 115, orderDetailData.getOrderNo());
		actionTask.executeN();
	}


	/**
	 * Handles every task response by op code. For each, -1000 shows the server description and 0
	 * applies the change; any other error code is ignored.
	 */
	private DataResult dataResult = new DataResult() {
		@SuppressWarnings("unchecked")
		@Override
		public void onResult(int op, Object result, Exception e) throws Exception {
			// A null result is dropped without feedback, so the screen stays in its current state.
			if (null == result) { return;}
			switch (op) {
				case 108:
					Pair<Base, OrderDetailData> pair = (Pair<Base, OrderDetailData>) result;
					Base base = pair.first;
					switch (base.getErrCode()) {
						case -1000://返回的请求失败
							Toast.makeText(mContext, base.getDesc(), Toast.LENGTH_SHORT).show();
							break;
						case 0://返回的请求成功
							// The fetched order replaces the current one and the whole screen is
							// re-rendered from it.
							orderDetailData = pair.second;
							initData();
							break;
					}
					break;

				case 111:
					Base dele = (Base) result;
					switch (dele.getErrCode()) {
						case -1000:
							Toast.makeText(mContext, dele.getDesc(),Toast.LENGTH_SHORT).show();
							break;
						case 0:
							// Delete success returns action_key 1 with result code 100 and closes,
							// since the order no longer exists.
							resultIntent.putExtra("action_key", 1);
							resultIntent.putExtra("returnResult", orderDetailData);
							setResult(100, resultIntent);
							finish();
							break;
					}
					break;
				case 112:
					Base finsh = (Base) result;
					switch (finsh.getErrCode()) {
						case -1000:
							Toast.makeText(mContext, finsh.getDesc(),Toast.LENGTH_SHORT).show();
							break;
						case 0:
							// Finish success returns action_key 4 and moves status 1 to 2 locally.
							// The screen stays open with the finished layout.
							resultIntent.putExtra("action_key", 4);
							orderDetailData.setOrderStatus(2); //状态由待完成1改为已完成2
							resultIntent.putExtra("returnResult", orderDetailData);
							setResult(100, resultIntent);
							finshOrder();
							break;
					}
					break;
				case 114:
					Pair<Base, OrderData> pay = (Pair<Base, OrderData>) result;
					Base payBase = pay.first;
					switch (payBase.getErrCode()) {

						case -1000:
							// Re-enables the pay button that onClick disabled before the request.
							pay_order.setClickable(true);
							Toast.makeText(mContext, payBase.getDesc(), Toast.LENGTH_SHORT).show();
							break;
						case 0:
							//判断是否已安装支持支付的微信客户端
							if (api.getWXAppSupportAPI() >= 0x22000001) {
								WeixinPayTypeData typeData = new WeixinPayTypeData();
								// The order is stored in the app singleton with what=1000 before
								// leaving. initView clears this data when reopened from
								// WXPayEntryActivity with a complete order.
								typeData.what = 1000;
								typeData.object1 = orderDetailData;
								StarApp.getInstance().setWeixinPayTypeData(typeData);
								OrderData data = pay.second;
								// All request fields come from the server response, with the
								// numeric timestamp converted to a string; the app id is
								// registered first.
								api.registerApp(data.getAppId());

								//支付客户端
								PayReq req = new PayReq();
								req.appId			= data.getAppId();
								req.partnerId		= data.getPartnerId();
								req.prepayId		= data.getPrepayId();
								req.nonceStr		= data.getNonceStr();
								req.timeStamp		= String.valueOf(data.getTimeStamp());
								req.packageValue	= data.getPackageValue();
								req.sign			= data.getSign();
								req.extData			= "app data"; // optional
								//提交请求
								api.sendReq(req);
								// Screen closes right after sending; the result comes back through
								// the pay entry flow.
								finish();

							} else {
								pay_order.setClickable(true);
								// Without a supported client, every activity tracked by AppManager
								// is finished before the toast.
								AppManager.getAppManager().finishAllActivity();
								Toast.makeText(mContext, "未检测到微信客户端", Toast.LENGTH_SHORT).show();
							}
							break;
						default:
							break;
					}
					break;
				case 113:
					Base cancel = (Base) result;				
					switch (cancel.getErrCode()) {
						case -1000:
							Toast.makeText(mContext, cancel.getDesc(),Toast.LENGTH_SHORT).show();
							break;
						case 0:
							// Cancel success returns action_key 3, sets status 3 locally and
							// switches to the cancelled layout.
							resultIntent.putExtra("action_key", 3);
							orderDetailData.setOrderStatus(3);
							resultIntent.putExtra("returnResult", orderDetailData);
							setResult(100, resultIntent);
							closedOrder();
							break;
					}
					break;
				case 115:
					Base confirm = (Base) result;
					switch (confirm.getErrCode()) {
						case -1000:
							Toast.makeText(mContext, confirm.getDesc(),Toast.LENGTH_SHORT).show();
							break;
						case 0:
							// Accept success returns action_key 5, sets status 1 locally and shows
							// the post-accept layout.
							resultIntent.putExtra("action_key", 5);
							orderDetailData.setOrderStatus(1);
							resultIntent.putExtra("returnResult", orderDetailData);
							setResult(100, resultIntent);
							artistConfirm();
							break;
					}
					break;
			}
		}
	};

}
