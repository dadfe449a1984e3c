/*
 * Base for user-center profile screens that wires the title-bar buttons and a lazily built
 * top-right popup menu to one click listener, which forwards share, edit and say-hi to abstract
 * hooks. initView must run with the root layout before setIsSelt or the icon setters, which use
 * the views it finds. Each instance also takes a slot from an app-wide counter and uses ExitApp
 * broadcasts to close an older instance; the slot-0 instance resets that counter when destroyed.
 */
package com.zenronix.star.baseActivity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenronix.star.R;
import com.zenronix.star.StarApp;
import com.zenronix.star.m.homeMe.UserCenterActivity;
import com.zenronix.star.util.ToastUtils;
import com.zenronix.star.util.UIUtils;

@SuppressLint("InflateParams")
public abstract class UserCenterBaseActivity extends BaseActivity {
	private PopupWindow popupWindow;

	private View title_bar;

	private View ll_share;
	private View ll_more_op;
	private View ll_edit;
	private View ll_call_service;

	private ImageView iv_user_share;
	private ImageView iv_more_op;
	private ImageView iv_user_edit;
	private ImageView iv_toBack;

	private MyListener mListener;
	private TextView tv_sayHi;
	private TextView tv_edit;

	/**
	 * Read only when the popup is first built, so setIsSelt must be called before the first tap on
	 * the more button.
	 */
	private boolean mIsSelf = false;

	// 联系customer service 电话部分===================
	private String contactNum;

	// ===========================================================
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The shared counter is advanced right after reading, so the next user-center or home
		// screen gets the following slot.
		myPos = StarApp.getInstance().getSizeOfUserCenter();
		StarApp.getInstance().addSizeOfUserCenter();

		// From slot 6 on, each new instance asks the one four slots back to close: slot 6 closes
		// slot 2, slot 7 closes slot 3, so with no other exits slots 0 and 1 plus the newest four
		// remain.
		if (myPos > 5) {
			Intent intent = new Intent();
			intent.setAction("ExitApp");
			intent.putExtra("pos", myPos - 4);
			sendBroadcast(intent);
		}

		IntentFilter filter = new IntentFilter();
		filter.addAction("ExitApp");

		// The receiver finishes only on an exact match, and the broadcast slot is always four
		// below this instance's own, so it never closes itself.
		registerReceiver(broadcastReceiver, filter);
	}

	protected void initView(View rootView) {
		mListener = new MyListener();
		// 私人的部分
		title_bar = rootView.findViewById(R.id.topLabal);
		ll_call_service = rootView.findViewById(R.id.ll_call_service);
		ll_call_service.setVisibility(View.GONE);// 默认是没有service的
		ll_call_service.setOnClickListener(mListener);

		// 返回按钮
		rootView.findViewById(R.id.ll_toBack).setOnClickListener(mListener);

		ll_more_op = rootView.findViewById(R.id.ll_more_op);
		ll_more_op.setOnClickListener(mListener);
		iv_more_op = (ImageView) rootView.findViewById(R.id.iv_more_op);

		iv_toBack = (ImageView) rootView.findViewById(R.id.iv_toBack);

		ll_edit = rootView.findViewById(R.id.ll_edit);
		iv_user_edit = (ImageView) rootView.findViewById(R.id.iv_user_edit);

		ll_edit.setOnClickListener(mListener);

		// ======================================
		ll_share = rootView.findViewById(R.id.ll_share);
		iv_user_share = (ImageView) rootView.findViewById(R.id.iv_user_share);
		ll_share.setOnClickListener(mListener);

	}

	// 查看详情的按钮
	@SuppressLint("RtlHardcoded")
	private void initPopupWindow() {
		// The popup and its contents are built once and reused; later changes to mIsSelf do not
		// rebuild it.
		if (popupWindow == null) {
			View popView = View.inflate(this, R.layout.user_center_pop_view,
					null);
			popupWindow = new PopupWindow(popView, LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT, true);
			initPopView(popView);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setAnimationStyle(R.style.PopupAnimationRightTop);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setFocusable(true);
		}

		// Pinned to the top-right corner of the title bar's window with no offset.
		popupWindow.showAtLocation(title_bar, Gravity.RIGHT | Gravity.TOP, 0, 0);
		popupWindow.update();
	}

	private void initPopView(View popView) {
		FrameLayout flDialog = (FrameLayout) popView
				.findViewById(R.id.rl_dialog_layout);
		flDialog.setOnClickListener(mListener);

		tv_sayHi = (TextView) popView.findViewById(R.id.tv_sayHi);
		tv_edit = (TextView) popView.findViewById(R.id.tv_edit);
		TextView tv_share = (TextView) popView.findViewById(R.id.tv_share);

		tv_share.setOnClickListener(mListener);
		tv_edit.setOnClickListener(mListener);
		tv_sayHi.setOnClickListener(mListener);

		// Own profile shows edit and hides say-hi; anyone else's shows say-hi instead.
		if (mIsSelf) {// 是自己的主页
			tv_edit.setVisibility(View.VISIBLE);
			tv_sayHi.setVisibility(View.GONE);
			// 设置edit的边框颜色
			Drawable dar_edit = getResources().getDrawable(
					R.drawable.selector_users_center_edit_black);

			// setCompoundDrawables draws nothing without bounds, so each icon is first given a
			// 20dp square.
			dar_edit.setBounds(0, 0, UIUtils.dip2px(20), UIUtils.dip2px(20));
			tv_edit.setCompoundDrawables(dar_edit, null, null, null);

		} else {
			tv_edit.setVisibility(View.GONE);
			tv_sayHi.setVisibility(View.VISIBLE);
			// 设置saihi的边框颜色
			Drawable dra_saiHi = getResources().getDrawable(
					R.drawable.selector_sai_hi);
			dra_saiHi.setBounds(0, 0, UIUtils.dip2px(20), UIUtils.dip2px(20));
			tv_sayHi.setCompoundDrawables(dra_saiHi, null, null, null);
		}

		// 设置share的边框颜色
		Drawable drawable1 = getResources().getDrawable(
				R.drawable.selector_users_center_share_black);

		drawable1.setBounds(0, 0, UIUtils.dip2px(20), UIUtils.dip2px(20));
		tv_share.setCompoundDrawables(drawable1, null, null, null);

	}

	private int myPos = -1;

	@Override
	protected void onDestroy() {
		super.onDestroy();

		unregisterReceiver(broadcastReceiver);

		// Only the slot-0 instance resets the shared counter, so the next screen opened starts
		// numbering from 0 again.
		if (myPos == 0) {
			StarApp.getInstance().cleanSizeOfUserCenter();
		}

	}

	// 设置是否是自己的主页
	protected void setIsSelt(boolean isSelf) {
		// Regardless of the flag, the title bar shows only the share button and hides the more and
		// edit buttons.
		this.mIsSelf = isSelf;
		ll_share.setVisibility(View.VISIBLE);
		ll_more_op.setVisibility(View.GONE);
		ll_edit.setVisibility(View.GONE);

	}

	/**
	 * 是否需要设置联系客服
	 * 
	 * @param visibility
	 */
	protected void setCallServiceVisibility(int visibility) {
	}

	// 设置图标为白色
	protected void setTabIconWhite() {
		iv_toBack.setImageResource(R.drawable.go_back_selecter_white);
		// ============================================
		iv_user_share.setImageResource(R.drawable.selector_users_center_share_white);
	}

	// 设置为黑色
	protected void setTabIconBlack() {
		iv_toBack.setImageResource(R.drawable.go_back_selecter);
		// =================================================
		iv_user_share
				.setImageResource(R.drawable.selector_users_center_share_black);

	}

	// ====================================================
	// 拨打电话打的电话
	private void callService() {
		// The number comes from setContactNum; if it is null or empty, an error toast is shown
		// instead of the dialog.
		if (!TextUtils.isEmpty(contactNum)) {
			showConfirmDialog();
		} else {
			ToastUtils.showToast(this, "数据 异常，请稍后再试！");
		}
	}

	// 展示是否拨打电话的对话框
	private void showConfirmDialog() {
		String content = "拨打商务洽谈电话\n" + contactNum;
		String title = "提示";
		showDialog(title, content, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// ACTION_CALL places the call directly rather than opening the dialer, which needs
				// the phone-call permission.
				Intent intent = new Intent(Intent.ACTION_CALL, Uri
						.parse("tel:" + contactNum));
				startActivity(intent);
			}
		});
	}

	// ====================================================

	// 点击事件的控制
	private class MyListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Popup entries run their action and then dismiss the popup; the popup root fills the
			// screen, so tapping its empty area only dismisses it.
			switch (v.getId()) {
			case R.id.tv_share:
				shareClick();
				// dismiss
				popupWindow.dismiss();

				break;
			case R.id.rl_dialog_layout:
				popupWindow.dismiss();
				break;
			case R.id.tv_sayHi:
				sayHiClick();
				popupWindow.dismiss();
				break;
			case R.id.tv_edit:
				editClick();
				popupWindow.dismiss();
				break;
			case R.id.ll_toBack:
				((UserCenterActivity)UserCenterBaseActivity.this).finish();
				break;
			case R.id.ll_call_service:
				callService();
				break;
			case R.id.ll_edit:
				editClick();
				break;
			case R.id.ll_share:

				shareClick();
				break;
			case R.id.ll_more_op:
				initPopupWindow();// 展示选择列表
				break;
			}
		}
	}

	protected abstract void shareClick();

	protected abstract void editClick();

	protected abstract void sayHiClick();

	protected void setContactNum(String contactNum) {
		this.contactNum = contactNum;
	}

	/**
	 * 定义广播接受者
	 * */
	protected BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			int pos = intent.getIntExtra("pos", -1);
			// Finishes only on an exact slot match, unlike the home screens, which finish on any
			// other slot.
			if (myPos == pos) {
				finish();
			}
		}

	};

}
