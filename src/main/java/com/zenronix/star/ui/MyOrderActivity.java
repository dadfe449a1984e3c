/*
 * Shows the user's orders on three swipeable pages, with the TabPageIndicator driving the
 * ViewPager, and hands payment requests to the WeChat SDK. createView builds the pages, creates
 * wxApi and registers payReceiver for the "GetPayInfor" action. When a matching broadcast arrives,
 * its extras become a PayReq that is sent through the same wxApi, so the receiver relies on
 * createView having run first. onDestroy unregisters the receiver, which pairs registration and
 * removal with the activity's lifetime.
 */
package com.zenronix.star.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zenronix.star.R;
import com.zenronix.star.base.BaseActivity;
import com.zenronix.star.fragment.OrderFragment;
import com.zenronix.star.util.AppConfig;
import com.zenronix.star.util.BroadcastUtils;
import com.zenronix.star.util.NetworkUtils;
import com.zenronix.star.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;

@SuppressLint("InflateParams")
public class MyOrderActivity extends BaseActivity {
	private TabPageIndicator indicator;// 顶部菜单
	private ViewPager viewPager;
	ArrayList<OrderFragment> fragments;
	private IWXAPI wxApi;
	private Context context;
	/**
	 * Paired by position with fragments: getPageTitle reads titles[position] for the same position
	 * getItem uses, so a new page needs both a fragment and a title at the same index.
	 */
	private String[] titles = { "全部订单", "待付款", "交易成功" };

	@Override
	protected final View createView() {
		context = MyOrderActivity.this;
		setTitleText("我的订单");
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.activity_my_order, null);
		indicator = (TabPageIndicator) view
				.findViewById(R.id.id_stickynavlayout_indicator);
		viewPager = (ViewPager) view
				.findViewById(R.id.id_stickynavlayout_viewpager);
        // Created before the receiver is registered, so onReceive never finds wxApi unset.
        wxApi = WXAPIFactory.createWXAPI(this, AppConfig.WX_APP_ID);

		// Three pages, one OrderFragment each, in the same order as titles; getCount takes its
		// size from this list.
		fragments = new ArrayList<OrderFragment>();
		fragments.add(new OrderFragment(-1));
		fragments.add(new OrderFragment(0));
		fragments.add(new OrderFragment(2));
		OrderPagerAdapter adapter = new OrderPagerAdapter(
				getSupportFragmentManager());
		viewPager.setAdapter(adapter);
		indicator.setViewPager(viewPager);
		IntentFilter filter = new IntentFilter();  
        filter.addAction("GetPayInfor");  
        // Only this app's broadcasts reach the receiver: it hands their extras to WeChat pay.
        BroadcastUtils.registerOwn(this, payReceiver, filter);
		
		// Only warns the user: the pages and receiver are set up either way and the view is still
		// returned.
		if (!NetworkUtils.isNetworkAvailable(context)) {
			Toast.makeText(
					context,
					context.getResources().getString(
							R.string.umeng_common_network_break_alert),
					Toast.LENGTH_SHORT).show();
		}
		return view;
	}

	private final class OrderPagerAdapter extends FragmentPagerAdapter {
		public OrderPagerAdapter(FragmentManager fm) {
			super(fm);
			notifyDataSetChanged();
		}

		@Override
		public final Fragment getItem(int position) {
			// Returns the instance built in createView rather than a new one, so every page keeps
			// the fragment created with its own constructor argument.
			return fragments.get(position);
		}

		@Override
		public final int getCount() {
			return fragments.size();
		}

		@Override
		@SuppressLint("DefaultLocale")
		public final CharSequence getPageTitle(int position) {
			return titles[position].toUpperCase();
		}
	}

	public final IWXAPI getWxApi() {
		return wxApi;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(payReceiver);// 删除广播
	}

	protected BroadcastReceiver payReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Broadcasts with no extras are ignored; otherwise every extra is read into the PayReq
			// by fromBundle before sending, so the sender must use the key names PayReq expects.
			if (intent != null && intent.getExtras() != null) {
				Bundle bundle = intent.getExtras();
				PayReq request = new PayReq();
				request.fromBundle(bundle);
				// 调用微信支付方法
				wxApi.sendReq(request);
			}
		}
	};
}
