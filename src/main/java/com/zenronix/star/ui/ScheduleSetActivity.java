/*
 * Shows the schedule settings screen: it inflates its layout and shows the header's right-hand
 * text with that title, while its view, listener and data setup steps do nothing.
 */
package com.zenronix.star.ui;

import android.view.LayoutInflater;
import android.view.View;

import com.zenronix.star.R;
import com.zenronix.star.base.TitleBaseActivity;
import com.zenronix.star.base.TitleHeaderBar;

/**
 * 档期设置
 *
 */
public class ScheduleSetActivity extends TitleBaseActivity{


	@Override
	protected View initView() {
		
		View view = LayoutInflater.from(ScheduleSetActivity.this).inflate(R.layout.activity_schedule_set, null);
		
		TitleHeaderBar headBar = getTitleHeaderBar();
		
		headBar.getRightTextView().setVisibility(View.VISIBLE);
		
		headBar.setRightViewTitle("档期设置");
		
		initview(view);
		initlistener();
		initData();
		return view;
	}
	
	private void initview(View view){
	}
	
	
	private void initlistener() {

	}
	
	private void initData() {

	}

}
