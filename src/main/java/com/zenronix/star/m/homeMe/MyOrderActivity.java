/*
 * Shows orders in two swipeable tabs, each an AllOrderFragment, under a tab indicator. The first
 * fragment is built with -1 and the second with the current user id, and the tab titles in CONTENT
 * follow the same order. A receiver for the "GetPayInfor" action passes each received order to
 * every fragment. A WeChat API handle is created here and handed to callers through getWXapi.
 */
package com.zenronix.star.m.homeMe;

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
import com.zenronix.star.StarApp;
import com.zenronix.star.base.TitleBaseActivity;
import com.zenronix.star.util.BroadcastUtils;
import com.zenronix.star.util.Constants;
import com.zenronix.star.util.NetworkUtils;
import com.zenronix.star.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;

@SuppressLint("InflateParams")
public class MyOrderActivity extends TitleBaseActivity
{
	/**
	 * Index i gives the title of the fragment at index i in mFragmentList, so the two must keep
	 * the same length and order.
	 */
	private String[] CONTENT = new String[] {"预约订单","购票订单"};
	private Context mContext;
	private IWXAPI api;
	private ViewPager mViewPager;
	private TabPageIndicator mTabStrip;
	private ArrayList<AllOrderFragment> mFragmentList;
	
	@Override
	protected View initView()
	{
		mContext  = this;
		setHeaderTitle("我的订单");
		View mRootView = LayoutInflater.from(mContext).inflate(R.layout.activity_my_order,null);
		mTabStrip = (TabPageIndicator) mRootView.findViewById(R.id.id_stickynavlayout_indicator);
		mViewPager  = (ViewPager) mRootView.findViewById(R.id.id_stickynavlayout_viewpager);
		
		// Needs the pager and indicator found above, since it wires them together.
		initData();
		return mRootView;
	}
	
	private void initData()
	{
		api = WXAPIFactory.createWXAPI(this, Constants.APP_ID);
		//fragment
		mFragmentList = new ArrayList<AllOrderFragment>();
		mFragmentList.add(new AllOrderFragment(-1));
		mFragmentList.add(new AllOrderFragment(StarApp.getInstance().getUserId()));
		
		MyFragmentAdapter mFragmentAdapter = new MyFragmentAdapter(getSupportFragmentManager());
		mViewPager.setAdapter(mFragmentAdapter);
		// The indicator is bound after the pager has its adapter, so it can read the tab count and
		// titles.
		mTabStrip.setViewPager(mViewPager);
		
		IntentFilter filter = new IntentFilter();
		filter.addAction("GetPayInfor");
		// Only this app's broadcasts reach the receiver, so no other app can change the orders shown.
		BroadcastUtils.registerOwn(this, broadcastReceiver, filter);
        // Only warns: the fragments are still created and shown.
        if(!NetworkUtils.isNetworkAvailable(mContext))
        {
        	Toast.makeText(mContext, mContext.getResources().getString(R.string.umeng_common_network_break_alert), Toast.LENGTH_SHORT).show();
        }
	}
	
	public IWXAPI getWXapi()
	{
		return api;
	}
	
	//更新订单
	protected BroadcastReceiver broadcastReceiver = new BroadcastReceiver() 
	{
	    public void onReceive(Context context, Intent intent) 
	    {
	       // The order travels as a Serializable extra named "orderSummaryData", and each fragment
	       // gets the same object.
	       OrderDetailData orderSummaryData = (OrderDetailData) intent.getSerializableExtra("orderSummaryData");  
	       if(mFragmentList != null && mFragmentList.size() > 0)
	       {
		       for(AllOrderFragment fragment : mFragmentList)
		       {
		    	   fragment.updateData(orderSummaryData);
		       }
	       }
	    }
	};
	  
	@Override
	public void onDestroy() 
	{
		 super.onDestroy();
	     unregisterReceiver(broadcastReceiver);
	}
	
	private class MyFragmentAdapter extends FragmentPagerAdapter 
	{
		public MyFragmentAdapter(FragmentManager fm) {
		    super(fm);
		    notifyDataSetChanged();
		}
		@Override
		public Fragment getItem(int index) 
		{
		    // Returns the instances built in initData, not new ones.
		    return mFragmentList.get(index);   
		}
		
		@Override
		public int getCount() 
		{
		    return mFragmentList.size();
		}
		
		@Override
		@SuppressLint("DefaultLocale") 
		public CharSequence getPageTitle(int position)
		{
		    // Titles come from CONTENT by position, so position must stay below its length of two.
		    return CONTENT[position].toUpperCase();
		}
	}
}
