/*
 * Shows the result screen after a recharge, a withdrawal or a gift or vote, and picks its texts
 * and visible rows from the type_flag extra. initView reads the extras, sizes the gift icon, binds
 * the views and then fills them, so findViews must run before setData. Recharge reads its amount
 * from the app-wide StarApp instance, and withdrawal writes the negated amount back into the same
 * field. A gift given as a vote also updates the vote count there. Leaving through the complete
 * button or Back marks a recharge or withdrawal as finished in that same shared instance.
 */
package com.zenronix.star.m.homeMe.account;

import java.math.BigDecimal;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvodex.star.results.GiftData;
import com.ixvodex.star.results.UserData;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.zenronix.star.R;
import com.zenronix.star.StarApp;
import com.zenronix.star.base.TitleBaseActivity;
import com.zenronix.star.global.ConfigConstants;
import com.zenronix.star.util.LocalDisplay;
import com.zenronix.star.util.PreferenceCacheHelper;
import com.zenronix.star.util.StrUtil;
import com.zenronix.star.util.ViewUtil;

public class AccountResultActivity extends TitleBaseActivity implements
		View.OnClickListener {
	/**
	 * Values expected in the type_flag extra; setData handles 0, 1 and 2.
	 */
	public static final int RESULT_CHARGE = 0;
	public static final int RESULT_WITHDRAWAL = 1;
	public static final int RESULT_GIVE_GIFT = 2;
	public static final int RESULT_GIVE_GIFT_VOTE = 3;
	private AccountResultActivity mContext;
	private int type_flag = -1;
	private TextView tv_state, tv_tips, tv_title1, tv_title2, tv_money,
			tv_name, tv_icon_name;
	/**
	 * giveGifType 0 means a plain gift and any other value a vote; display_width is the side in
	 * pixels of the square gift icon.
	 */
	private int giveGifType, display_width;
	private SimpleDraweeView sdv_icon;
	private LinearLayout ll_icon_detail;

	@Override
	protected View initView() {
		mContext = this;
		View rootView = View.inflate(mContext,
				R.layout.activity_account_rechange_result, null);
		// Two sevenths of the screen width less 30dp, with integer division first: on a 1080 px
		// screen 1080 / 7 = 154, times 2 is 308, and if dp2px(30) gives 90 the icon is 218 px
		// square.
		display_width = (LocalDisplay.SCREEN_WIDTH_PIXELS / 7) * 2
				- LocalDisplay.dp2px(30);
		giveGifType = getIntent().getIntExtra("giveGifType", 0);
		type_flag = getIntent().getIntExtra("type_flag", -1);
		// A missing type_flag extra falls back to -1, so the screen refuses to open without a
		// result type.
		if (type_flag < 0) {
			throw new RuntimeException("结果页请传入参数");
		}
		findViews(rootView);
		setData();
		return rootView;
	}

	private void findViews(View rootView) {
		((SimpleDraweeView) rootView.findViewById(R.id.sdv_image_bg))
				.setAspectRatio(3);

		SimpleDraweeView sdv_state = (SimpleDraweeView) rootView
				.findViewById(R.id.sdv_image_bg_reChange_state);
		// The status image is requested at a 60dp square size through the shared request and
		// controller helpers.
		ImageRequest imageRequest = ConfigConstants.getImageRequest(sdv_state,
				"res:// /2130838730",
				ViewUtil.dip2px(mContext, 60),
				ViewUtil.dip2px(mContext, 60));
		DraweeController draweeController = ConfigConstants
				.getDraweeController(imageRequest, sdv_state);
		sdv_state.setController(draweeController);
		tv_state = (TextView) rootView.findViewById(R.id.tv_state);
		tv_tips = (TextView) rootView.findViewById(R.id.tv_tips);
		ll_icon_detail = (LinearLayout) rootView
				.findViewById(R.id.ll_icon_detail);
		sdv_icon = (SimpleDraweeView) rootView.findViewById(R.id.sdv_icon);
		tv_icon_name = (TextView) rootView.findViewById(R.id.tv_icon_name);
		tv_title1 = (TextView) rootView.findViewById(R.id.tv_title1);
		tv_title2 = (TextView) rootView.findViewById(R.id.tv_title2);
		tv_name = (TextView) rootView.findViewById(R.id.tv_name);
		tv_money = (TextView) rootView.findViewById(R.id.tv_money);

		// Only the complete button gets this listener, which is why onClick handles a single id.
		rootView.findViewById(R.id.tv_complete).setOnClickListener(this);
	}

	private void setData() {
		switch (type_flag) {
		case RESULT_CHARGE:// 充值
			setHeaderTitle("充值成功");
			ll_icon_detail.setVisibility(View.GONE);
			tv_state.setText("充值成功");
			tv_tips.setVisibility(View.GONE);
			tv_title1.setText("我的帐号");
			tv_title2.setText("充值金额");
			// The recharged amount comes from the shared app instance and not from this screen's
			// intent, so the caller has to store it there first.
			tv_money.setText("¥" + StarApp.getInstance().getChargeMoney());
			UserData userData = PreferenceCacheHelper.getUser(mContext);
			tv_name.setText(getString(R.string.account_charge_result,
					userData.getName(), userData.getId()));
			break;
		case RESULT_WITHDRAWAL:// 提现
			setHeaderTitle("提现详情");
			ll_icon_detail.setVisibility(View.GONE);
			tv_state.setText("提现处理中");
			tv_tips.setText("1个工作日内到账");
			tv_title1.setText("储蓄卡");
			tv_title2.setText("提现金额");
			String bankName = getIntent().getStringExtra("BankName");
			tv_name.setText(bankName);
			double withDrawalMoney = getIntent().getDoubleExtra(
					"withDrawalMoney", 0.0);
			// Stores the withdrawal as a negative charge in the field the recharge case reads, so
			// 100.0 becomes -100.0.
			StarApp.getInstance().setChargeMoney(-1 * withDrawalMoney);
			// A double joined to a string, so 100 shows as ¥100.0.
			tv_money.setText("¥" + withDrawalMoney);
			break;
		case RESULT_GIVE_GIFT:// 赠送礼物
			tv_tips.setVisibility(View.GONE);
			// A missing quantity gives -1, which then goes into the broadcast, the price total and
			// the vote total.
			int qty = getIntent().getIntExtra("gift_qty", -1);
			// The success broadcast goes out as soon as the screen is built, before the gift data
			// is read.
			sendGiftSuccessBroadcast(qty);
			GiftData giftData = (GiftData) getIntent().getSerializableExtra(
					"giftData");
			tv_title1.setText("价格");
			tv_title2.setText("数量");
			tv_icon_name.setText(giftData.getName());
			tv_name.setTextColor(getResources().getColor(R.color.red));
			// The price keeps its fraction when multiplied. A price of 9.9 with qty 3 shows
			// ¥29.7, a price of 5 with qty 2 shows ¥10.
			tv_name.setText("¥"
					+ new BigDecimal(String.valueOf(giftData.getPrice()))
							.multiply(BigDecimal.valueOf(qty)).stripTrailingZeros()
							.toPlainString());
			tv_money.setText("" + qty);
			// Only the vote branch touches the shared vote count.
			if (giveGifType == 0) {
				setHeaderTitle("赠送礼物");
				tv_state.setText("赠送成功");
			} else {
				// The vote total is the gift's votes times the quantity, so 5 votes and qty 3 give
				// 15; if the conversion throws, the exception is dropped and the stored count
				// stays as it was.
				try {
					StarApp.getInstance().setUser_vote_num(
							Integer.valueOf(giftData.getVotes()) * qty);
				} catch (Exception e) {
				}
				setHeaderTitle("给Ta投票");
				tv_state.setText("投票成功");
			}
			setIconShow(giftData);
			break;
		}
	}

	/**
	 * 设置礼物显示
	 * 
	 * @param giftData
	 */
	private void setIconShow(GiftData giftData) {
		// Forces the icon to a square of display_width and requests the picture decoded at that
		// same size.
		ViewGroup.LayoutParams lp = sdv_icon.getLayoutParams();
		lp.height = display_width;
		lp.width = display_width;
		sdv_icon.setLayoutParams(lp);
		if (!StrUtil.isEmpty(giftData.getPicture())) {
			ImageRequest imageRequest = ConfigConstants.getImageRequest(
					sdv_icon, giftData.getPicture(), display_width,
					display_width);
			DraweeController draweeController = ConfigConstants
					.getDraweeController(imageRequest, sdv_icon);
			sdv_icon.setController(draweeController);
		} else {
			// An empty picture address clears any image on the view instead of loading one.
			sdv_icon.setImageURI((android.net.Uri) null);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_complete:
			// Only recharge (0) and withdrawal (1) set the shared done flag; gift results just
			// close.
			if (type_flag == 0 || type_flag == 1) {
				StarApp.getInstance().setChargeOrWithDrawalOK(true);
			}
			finish();
			break;
		}
	}

	@Override
	protected boolean enableDefaultBack() {
		return false;
	}

	/** 赠送礼物给成功后广播 */
	private void sendGiftSuccessBroadcast(int qty) {
		// The intent carries only an action and the quantity as gift_num, so any receiver
		// registered for that action gets it.
		Intent intent = new Intent("ACTION_SENDGIFT_SUCCESS");
		intent.putExtra("gift_num", qty);
		sendBroadcast(intent);
	}

	@Override
	public void onBackPressed() {
		// Sets the same flag as the complete button, so leaving with Back counts the same way.
		if (type_flag == 0 || type_flag == 1) {
			StarApp.getInstance().setChargeOrWithDrawalOK(true);
		}
		super.onBackPressed();
	}
}
