/*
 * Hosts two order lists in a ViewPager with a tab indicator, each an AllOrderFragment built with a
 * different integer argument and titled from CONTENT by position. initView inflates the layout and
 * then initData wires the pager, creates the IWXAPI handle returned by getWXapi, and registers
 * broadcastReceiver for the GetPayInfor action. Each such broadcast hands its OrderDetailData to
 * every fragment, and the receiver is unregistered in onDestroy.
 */
package com.zenronix.star.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.ixvodex.star.results.OrderDetailData;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zenronix.star.R;
import com.zenronix.star.base.TitleBaseActivity;
import com.zenronix.star.m.homeMe.AllOrderFragment;
import com.zenronix.star.util.BroadcastUtils;
import com.zenronix.star.util.Constants;
import com.zenronix.star.util.NetworkUtils;
import com.zenronix.star.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;

/**
 * 我的订单，一个有两分支UI要显示
 * 
 */
@SuppressLint("InflateParams")
public class MyOrderTwoActivity extends TitleBaseActivity {

	private ViewPager mViewPager;
	private ArrayList<AllOrderFragment> mFragmentList;
	private TabPageIndicator mTabStrip;
	private IWXAPI api;
	
	private Context mContext;
	/**
	 * Tab titles indexed by pager position, so their order must match mFragmentList.
	 */
	private String[] CONTENT = new String[] { "预约订单", "购票订单"};
	
	@Override
	protected View initView() {
		mContext = this;
		setHeaderTitle("我的订单");
		View mRootView = LayoutInflater.from(mContext).inflate( R.layout.activity_my_order, null);
		mTabStrip = (TabPageIndicator) mRootView.findViewById(R.id.id_stickynavlayout_indicator);
		mViewPager = (ViewPager) mRootView.findViewById(R.id.id_stickynavlayout_viewpager);
		// Called after the views are found, because initData attaches the adapter to mViewPager
		// and the indicator to the pager.
		initData();
		return mRootView;
	}

	private void initData() 
	{
		api = WXAPIFactory.createWXAPI(this, Constants.APP_ID);

		// Fragment order sets tab order: position 0 gets the argument 2 and title CONTENT[0],
		// position 1 gets -2 and CONTENT[1].
		mFragmentList = new ArrayList<AllOrderFragment>();
		mFragmentList.add(new AllOrderFragment(2));
		mFragmentList.add(new AllOrderFragment(-2));
		MyFragmentAdapter mFragmentAdapter = new MyFragmentAdapter(getSupportFragmentManager());
		mViewPager.setAdapter(mFragmentAdapter);

		mTabStrip.setViewPager(mViewPager);

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("GetPayInfor");
		// Only this app's broadcasts reach the receiver, so no other app can change the orders shown.
		BroadcastUtils.registerOwn(this, broadcastReceiver, intentFilter);

		// 判断网络
		if (!NetworkUtils.isNetworkAvailable(mContext)) {
			// A missing network only shows a toast; the pager and receiver are still set up.
			Toast.makeText(mContext, mContext.getResources().getString(R.string.umeng_common_network_break_alert), Toast.LENGTH_SHORT).show();
		}
	}

	protected BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			OrderDetailData orderSummaryData = (OrderDetailData) intent.getSerializableExtra("orderSummaryData");

			// Every fragment receives the same OrderDetailData, which is null when the broadcast
			// has no orderSummaryData extra.
			if (mFragmentList != null && mFragmentList.size() > 0) {
				for (AllOrderFragment allOrderFragment : mFragmentList) {
					allOrderFragment.updateData(orderSummaryData);
				}
			}
		}
	};

	private class MyFragmentAdapter extends FragmentPagerAdapter 
	{
		public MyFragmentAdapter(FragmentManager fm) {
			super(fm);
			this.notifyDataSetChanged();
		}

		@Override
		public Fragment getItem(int position) {
			// Returns the prebuilt instances, so the adapter never creates fragments itself.
			return mFragmentList.get(position);
		}

		@Override
		public int getCount() {
			return mFragmentList.size();
		}

		@SuppressLint("DefaultLocale")
		@Override
		public CharSequence getPageTitle(int position) 
		{
			// position indexes CONTENT directly, so getCount must stay within CONTENT's two
			// entries.
			return CONTENT[position].toUpperCase();
		}
	}

	/**
	 * Null until initView has run initData.
	 */
	public IWXAPI getWXapi() {
		return api;
	}

	@Override
	public void onDestroy() 
	{
		super.onDestroy();
		// Pairs with the registration in initData so the receiver gets no broadcasts once the
		// activity is destroyed.
		unregisterReceiver(broadcastReceiver);
	}
}
