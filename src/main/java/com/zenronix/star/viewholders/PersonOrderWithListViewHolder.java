/*
 * Binds one order row in the user's order list and turns taps on its buttons into server actions
 * on that order. The view fields are wired once in createView, then refilled by showData for each
 * bound row. Because a row view is reused for other orders, showData first resets the buttons and
 * status colour. Taps go to onClick, and most actions ask for confirmation in showConfirmDialog
 * first. An ArtistActionTask is started with an option code, and its result comes back to
 * dataResult. On success, dataResult updates or removes the order in the shared adapter list and
 * refreshes the list, or starts a WeChat payment.
 */
package com.zenronix.star.viewholders;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvodex.star.params.TimeParam;
import com.ixvodex.star.results.Base;
import com.ixvodex.star.results.BaseUser;
import com.ixvodex.star.results.OrderData;
import com.ixvodex.star.results.OrderDetailData;
import com.ixvodex.star.results.OrderSummaryData;
import com.ixvodex.star.results.Pair;
import com.ixvodex.star.results.PerformData;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.zenronix.star.R;
import com.zenronix.star.StarApp;
import com.zenronix.star.bean.WeixinPayTypeData;
import com.zenronix.star.global.ConfigConstants;
import com.zenronix.star.m.homeMe.MyOrderActivity;
import com.zenronix.star.tasks.ArtistActionTask;
import com.zenronix.star.tasks.DataResult;
import com.zenronix.star.util.DateUtil;
import com.zenronix.star.util.StrUtil;
import com.zenronix.star.util.ViewUtil;

import java.util.List;

public class PersonOrderWithListViewHolder extends ViewHolderBase<OrderDetailData>
		implements View.OnClickListener {
	private MyOrderActivity mContext;
	private SimpleDraweeView payImage;
	private TextView payTime;
	private TextView paySataus;
	private TextView pay_order;
	private TextView delete_order;
	private TextView confirm_order;
	private TextView cancel_order;
	private LinearLayout titleLayout;
	private TextView titlePrice;
	private TextView titleCount;
	private TextView titleTotal;
	private TextView name;
	private TextView style,mTime;
	private RelativeLayout layout_right,action;
	private LinearLayout select_place_layout;

	/**
	 * The adapter whose data list dataResult edits directly; removing an item or changing its
	 * status only shows after notifyDataSetChanged.
	 */
	private ListViewDataAdapter<OrderDetailData> mAdapter;

	/**
	 * Read once at construction and compared with each order's getFromUser() to decide whether the
	 * viewer placed the order, which picks the buttons and texts shown.
	 */
	private int userId;

	private OrderSummaryData mOrderSummaryData;

	/**
	 * Set just before each ArtistActionTask starts and read by dataResult when the result arrives,
	 * so the result updates the order the task was started for.
	 */
	private OrderSummaryData actionOrder;

	/**
	 * The pay button's original layout text, captured in createView; status 0 writes it back
	 * because status 5 replaces that text with the accept label on a reused view.
	 */
	private CharSequence payLabel;

	private IWXAPI api;

	private OrderDetailData orderDetailData = null;

	public PersonOrderWithListViewHolder(Fragment fragment,
			ListViewDataAdapter<OrderDetailData> mAdapter) {
		// The fragment must belong to a MyOrderActivity or this cast throws; the WeChat API handle
		// is taken from that activity.
		this.mContext = (MyOrderActivity) fragment.getActivity();
		this.api = mContext.getWXapi();
		this.mAdapter = mAdapter;
		this.userId = StarApp.getInstance().getUserId();
	}

	@Override
	public void showData(int position, OrderDetailData itemData) {
		BaseUser userData = itemData.getUser();
		PerformData data = null;
		// Only showType 2 orders carry perform data; any other type keeps data null and takes the
		// artist/user branch below.
		if (itemData.getShowType() == 2) {
			data = itemData.getPerform();
		}

		// Kept so that clicks act on the row bound most recently; a task's result acts on the
		// order it was started for (actionOrder).
		mOrderSummaryData = itemData;

		payTime.setText(DateUtil.getStringByFormat(itemData.getOrderTime(),
				DateUtil.dateFormatM));
		titleLayout.setVisibility(View.VISIBLE);
		titleCount.setText("订单金额:");
		titleTotal.setText("¥" + itemData.getMoney());
		if (data==null) {
			if (itemData.getFromUser().equals(userId)) {  //如果下订单的用户等于当前用户
				// Joins artist type and style: both empty gives a single space, only one set gives
				// that one, and type "A" with style "B" gives "A/B".
				style.setText(StrUtil.isEmpty(itemData.getArtistType()) ? ( StrUtil.isEmpty(itemData.getArtistStyle())?" ":itemData.getArtistStyle()) : (StrUtil.isEmpty(itemData.getArtistStyle())?itemData.getArtistType():itemData.getArtistType() + "/" + itemData.getArtistStyle() ));
				titlePrice.setText("¥" + itemData.getPrice() + "/30分钟");
				layout_right.setVisibility(View.VISIBLE);
			}else{  //不等于
				layout_right.setVisibility(View.GONE);
				// The other party sees the order's address in place of the artist type/style, and
				// the right-hand price block is hidden.
				style.setText(getAddressFromData(itemData));
			}
			name.setText(userData.getName());
			if (!StrUtil.isEmpty(userData.getPhoto())) {
				ImageRequest request = ConfigConstants.getImageRequest(payImage,
						userData.getPhoto(),
						ViewUtil.dip2px(mContext, 68),
						ViewUtil.dip2px(mContext, 68));
				DraweeController controller = ConfigConstants.getDraweeController(request, payImage);
				payImage.setController(controller);
			} else {
				// With no photo a bundled resource is shown, requested at 60 dp rather than the 68
				// dp used for real images.
				ImageRequest request = ConfigConstants.getImageRequest(payImage,
						"res:// /2130838407",
						ViewUtil.dip2px(mContext, 60),
						ViewUtil.dip2px(mContext, 60));
				DraweeController controller = ConfigConstants.getDraweeController(request, payImage);
				payImage.setController(controller);
			}
		} else {
			// Perform orders add quantity and unit to the total, e.g. money 200, qty 2, unit "h"
			// gives "¥200(2h)".
			titleTotal.setText("¥" + itemData.getMoney()+ "(" + itemData.getQty()+ data.getUnit() + ")");
			style.setText(data.getServices());
			name.setText(data.getTitle());
			titlePrice.setText("¥" + data.getPrice() + "/" + data.getUnit());
			if (!StrUtil.isEmpty(data.getCover())) {
				ImageRequest request = ConfigConstants.getImageRequest(payImage,
						data.getCover(),
						ViewUtil.dip2px(mContext, 68),
						ViewUtil.dip2px(mContext, 68));
				DraweeController controller = ConfigConstants.getDraweeController(request, payImage);
				payImage.setController(controller);
			} else {
				ImageRequest request = ConfigConstants.getImageRequest(payImage,
						"res:// /2130838407",
						ViewUtil.dip2px(mContext, 60),
						ViewUtil.dip2px(mContext, 60));
				DraweeController controller = ConfigConstants.getDraweeController(request, payImage);
				payImage.setController(controller);
			}
		}

		// Builds at most three slots, each "day start-end" followed by three spaces. A line break
		// comes after the second slot only when more than two slots exist, and a fourth slot is
		// replaced by "...". So four slots give two slots, a newline, the third slot, then "...".
		List<TimeParam> times = itemData.getTimes();
		StringBuilder myStr = new StringBuilder();
		if (times != null) {
			for (int i = 0; i < times.size(); i++) {
				if (i == 3) {
					myStr.append("...");
					break;
				}
				String day = DateUtil.getStringByFormat(times.get(i).getStime(),
						DateUtil.dateFormatM);
				String hour = DateUtil.getStringByFormat(
						times.get(i).getStime(), DateUtil.dateFormatHM)
						+ "-"+ DateUtil.getStringByFormat(times.get(i).getEtime(),DateUtil.dateFormatHM);
				myStr.append(day + " " + hour + "   ");
				if(i==1&&times.size()>2)//如果有两个就换行
					myStr.append("\n");
			}
		}
		// Trimming stops the trailing spaces from counting as content; a null or empty time list
		// hides the whole time section.
		if (!StrUtil.isEmpty(myStr.toString().trim())) {
			mTime.setText(myStr.toString());
			select_place_layout.setVisibility(View.VISIBLE);
		}else{
			select_place_layout.setVisibility(View.GONE);
		}


		// Everything is reset before the status switch because this holder may last have shown an
		// order with other buttons or an orange status.
		confirm_order.setVisibility(View.GONE);
		delete_order.setVisibility(View.GONE);
		cancel_order.setVisibility(View.GONE);
		pay_order.setVisibility(View.GONE);
		action.setVisibility(View.VISIBLE);
		paySataus.setTextColor(mContext.getResources().getColor(R.color.color_my_text_gray));
		
		switch (itemData.getOrderStatus()) {
		case 0:
			if (itemData.getFromUser().equals(userId)) {  //未接单
				cancel_order.setVisibility(View.VISIBLE);
				pay_order.setVisibility(View.VISIBLE);
				// Puts back the layout's pay label, since a status 5 row bound earlier may have
				// left the accept label on this reused button.
				pay_order.setText(payLabel);
				paySataus.setText(mContext.getString(R.string.wait_for_play2));
				paySataus.setTextColor(mContext.getResources().getColor(R.color.color_my_text_orange));
			}else{
				paySataus.setText(mContext.getString(R.string.wait_for_play));
				action.setVisibility(View.GONE);
			}
			break;
		case 1://已接单
			if (itemData.getFromUser().equals(userId)) {
				confirm_order.setVisibility(View.VISIBLE);
				paySataus.setText(mContext.getString(R.string.wait_for_perform_confirm));
				paySataus.setTextColor(mContext.getResources().getColor(R.color.color_my_text_orange));
			} else{
				action.setVisibility(View.GONE);
				paySataus.setText(mContext.getString(R.string.wait_for_confirm));
			}
			break;
		// Finished (2) and cancelled (3) orders offer only delete, for both parties.
		case 2:
			delete_order.setVisibility(View.VISIBLE);
			paySataus.setText(mContext.getString(R.string.succes_for_order));
			action.setVisibility(View.VISIBLE);
			break;
		case 3:
			delete_order.setVisibility(View.VISIBLE);
			paySataus.setText(mContext.getString(R.string.cancel_for_play));
			action.setVisibility(View.VISIBLE);
			break;
		// In status 5 the non-ordering party gets accept and cancel. The accept label set here is
		// what onClick checks to choose accepting over paying.
		case 5:
			if (!itemData.getFromUser().equals(userId)) {
				pay_order.setVisibility(View.VISIBLE);
				pay_order.setText(mContext.getString(R.string.accept_order));
				cancel_order.setVisibility(View.VISIBLE);
				paySataus.setText(mContext.getString(R.string.wait_for_accept_orders));
				paySataus.setTextColor(mContext.getResources().getColor(R.color.color_my_text_orange));
				action.setVisibility(View.VISIBLE);
			} else {
				action.setVisibility(View.GONE);
				paySataus.setText(mContext.getString(R.string.wait_for_orders));
			}
			break;
		// Any other status shows no buttons and keeps whatever status text the view held before.
		default:
			break;
		}

	}

	@SuppressLint("InflateParams")
	@Override
	public View createView(LayoutInflater layoutInflater) {
		View convertView = layoutInflater.inflate(R.layout.fragment_person_order, null);
		payTime = (TextView) convertView.findViewById(R.id.payTime);
		paySataus = (TextView) convertView.findViewById(R.id.payStatus);
		pay_order = (TextView) convertView.findViewById(R.id.pay_order);
		payImage = ((SimpleDraweeView) convertView.findViewById(R.id.image));
		delete_order = (TextView) convertView.findViewById(R.id.delete_order);
		confirm_order = (TextView) convertView.findViewById(R.id.confirm_order);
		cancel_order = (TextView) convertView.findViewById(R.id.cancel_order);
		titleLayout = (LinearLayout) convertView.findViewById(R.id.titleLayout);
		titlePrice = (TextView) convertView.findViewById(R.id.titlePrice);
		titleCount = (TextView) convertView.findViewById(R.id.titleCount);
		titleTotal = (TextView) convertView.findViewById(R.id.titleTotal);
		name = (TextView) convertView.findViewById(R.id.name);
		style = (TextView) convertView.findViewById(R.id.style);
		mTime = (TextView) convertView.findViewById(R.id.mTime);
		layout_right = (RelativeLayout) convertView.findViewById(R.id.layout_right);
		select_place_layout = (LinearLayout)convertView.findViewById(R.id.select_place_layout);
		action = (RelativeLayout)convertView.findViewById(R.id.action);
		// Must be read before any showData call changes the button text.
		payLabel = pay_order.getText();
		cancel_order.setOnClickListener(this);
		delete_order.setOnClickListener(this);
		confirm_order.setOnClickListener(this);
		pay_order.setOnClickListener(this);
		return convertView;
	}

	@Override
	public void onClick(View v) {
		String title = "";
		String mss = "";
		// Option codes sent to ArtistActionTask and matched in dataResult: 111 delete, 112 finish,
		// 113 cancel, 114 pay, 115 accept.
		switch (v.getId()) {
		case R.id.delete_order: //删除订单
			title = mContext.getResources().getString(
					R.string.title_of_dele_order);
			mss = mContext.getResources()
					.getString(R.string.msg_of_dele_order);
			showConfirmDialog(mss, title, 111);
			break;
		case R.id.confirm_order: //完成订单
			title = mContext.getResources().getString(
					R.string.title_of_finsh_order);
			mss = mContext.getResources()
					.getString(R.string.msg_of_finsh_order);
			showConfirmDialog(mss, title, 112);
			break;
		case R.id.cancel_order: //取消订单
			title = mContext.getResources().getString(
					R.string.title_of_caccel_order);
			mss = mContext.getResources().getString(R.string.msg_of_cancel_order);
			showConfirmDialog(mss, title, 113);
			break;
		case R.id.pay_order:
			title = mContext.getResources().getString(R.string.accept_order_title);
			mss = mContext.getResources().getString(R.string.accept_order_content);
			// Orders whose price was changed get the longer message, which showConfirmDialog then
			// partly colours red.
			if(mOrderSummaryData.isChangeMoney()){
				mss = mContext.getResources().getString(R.string.accept_order_content_change);
			}
			// The same button serves both accepting and paying; the current label decides, so the
			// label set in showData must match accept_order exactly.
			if(pay_order.getText().toString().trim().equals(mContext.getString(R.string.accept_order))){
				showConfirmDialog(mss, title, 115);
			}else{//支付
				// Paying skips the confirmation dialog and starts the task at once for the row
				// currently bound.
				actionOrder = mOrderSummaryData;
				ArtistActionTask actionTask = new ArtistActionTask(dataResult, 114, actionOrder.getOrderNo());
				actionTask.executeN();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Builds province + city + address, dropping the province when it equals the city; null or
	 * empty parts become "". E.g. prov "X", city "X", address "Rd 1" gives "XRd 1", while prov
	 * "X", city "Y" gives "XYRd 1".
	 */
	private String getAddressFromData(OrderDetailData orderData) {
		String prov = TextUtils.isEmpty(orderData.getProv())?"":orderData.getProv();
		String city = TextUtils.isEmpty(orderData.getCity())?"":orderData.getCity();
		String address = TextUtils.isEmpty(orderData.getAddress())?"":orderData.getAddress();
		String provAndCity = prov.equals(city)?city:prov+city;
		
		return provAndCity+ address;
	}

	/**
	 * Handles every ArtistActionTask started here, keyed by the option code. Error code 0 means
	 * success, -1000 shows the server's description, and any other code is ignored.
	 */
	private DataResult dataResult = new DataResult() {

		@Override
		public void onResult(int op, Object result, Exception e)
				throws Exception {
			// A null result, such as when the task failed with an exception, is ignored without
			// any message.
			if (result != null) {
				switch (op) {
				case 111:
					Base dele = (Base) result;
					switch (dele.getErrCode()) {
					case 0:
						// Removes the order object itself from the adapter list, which relies on
						// actionOrder being the same instance the adapter holds.
						mAdapter.getDataList().remove(actionOrder);
						mAdapter.notifyDataSetChanged();
						Toast.makeText(mContext, "删除订单成功", Toast.LENGTH_SHORT).show();
						break;
					case -1000:
						Toast.makeText(mContext, dele.getDesc(), Toast.LENGTH_SHORT).show();
						break;
					default:
						break;
					}

					break;
				case 112:
					Base finsh = (Base) result;
					switch (finsh.getErrCode()) {
					case 0:
						// Status changes are made locally, and the refresh makes showData redraw
						// the row; 112 moves to 2, 113 to 3 and 115 to 1.
						actionOrder.setOrderStatus(2);
						mAdapter.notifyDataSetChanged();
						Toast.makeText(mContext, "完成订单成功", Toast.LENGTH_SHORT).show();
						break;
					case -1000:
						Toast.makeText(mContext, finsh.getDesc(), Toast.LENGTH_SHORT).show();
						break;
					default:
						break;
					}
					break;
				case 113:
					Base cancel = (Base) result;
					switch (cancel.getErrCode()) {
					case 0:
						actionOrder.setOrderStatus(3);
						mAdapter.notifyDataSetChanged();
						Toast.makeText(mContext,mContext.getString(R.string.sucess_cancel_order), Toast.LENGTH_SHORT).show();
						break;
					case -1000:
						Toast.makeText(mContext, cancel.getDesc(), Toast.LENGTH_SHORT).show();
						break;
					default:
						break;
					}
					break;
				case 114:
					@SuppressWarnings("unchecked")
					Pair<Base, OrderData> pair = (Pair<Base, OrderData>) result;
					Base pay = pair.first;
					switch (pay.getErrCode()) {
					case 0: {
						// Stops with a toast when the installed WeChat client's supported API
						// level is below this threshold; the return leaves onResult at once.
						if (api.getWXAppSupportAPI() < 0x22000001) {
							Toast.makeText(mContext, "未检测到微信客户端", Toast.LENGTH_SHORT).show();
							return;
						}
						
						// A copy of the order is stored on the app singleton, tagged with what =
						// 1000, before the payment request is sent.
						orderDetailData = new OrderDetailData(actionOrder);
						WeixinPayTypeData typeData = new WeixinPayTypeData();
						typeData.what = 1000;
						typeData.object1 = orderDetailData;
						StarApp.getInstance().setWeixinPayTypeData(typeData);

						OrderData data = pair.second;
						// 将该app注册到微信
						api.registerApp(data.getAppId());
						// Every PayReq field comes from the server's OrderData; the timestamp is
						// turned into a String because PayReq takes it as text.
						PayReq req = new PayReq();
						req.appId = data.getAppId();
						req.partnerId = data.getPartnerId();
						req.prepayId = data.getPrepayId();
						req.nonceStr = data.getNonceStr();
						req.timeStamp = String.valueOf(data.getTimeStamp());
						req.packageValue = data.getPackageValue();
						req.sign = data.getSign();
						req.extData = "app data";
						api.sendReq(req);
						break;
					}
					case -1000: {
						Toast.makeText(mContext, pay.getDesc(), Toast.LENGTH_SHORT).show();
						break;
					}
					default:
						break;
					}
					break;
				case 115:
					Base confirm = (Base) result;
					switch (confirm.getErrCode()) {
					case 0:
						actionOrder.setOrderStatus(1);
						mAdapter.notifyDataSetChanged();
						Toast.makeText(mContext, "接单成功", Toast.LENGTH_SHORT).show();
						break;
					case -1000:
						Toast.makeText(mContext, confirm.getDesc(), Toast.LENGTH_SHORT).show();
						break;
					default:
						break;
					}
					break;
				default:
					break;
				}
			}
		}
	};

	/**
	 * Shows an OK/Cancel dialog; only OK starts the task with the given option code.
	 */
	private void showConfirmDialog(String msg, String title, final int option) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		// The change message is matched by its exact text. Characters past the length of the plain
		// accept message are coloured red, so the change text must be at least that long for the
		// span range to be valid.
		if(msg.equals(mContext.getResources().getString(R.string.accept_order_content_change))){
			SpannableString ss = new SpannableString(msg);
			ss.setSpan(new ForegroundColorSpan(Color.RED),
					mContext.getResources().getString(R.string.accept_order_content).length(),
					msg.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			builder.setMessage(ss);
		}else{
			builder.setMessage(msg);
		}
		builder.setTitle(title);
		builder.setPositiveButton(mContext.getString(R.string.okBtn), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Uses the row this holder is showing when OK is pressed and saves it as
				// actionOrder for dataResult.
				actionOrder = mOrderSummaryData;
				ArtistActionTask actionTask = new ArtistActionTask(dataResult, option, actionOrder.getOrderNo());
				actionTask.executeN();
			}
		});
		builder.setNegativeButton(mContext.getString(R.string.cancel),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}
}
