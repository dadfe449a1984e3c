/*
 * Shows the goods-label selection screen: it inflates its layout and sets the header title, and
 * its view, listener and data setup steps have empty bodies.
 */
package com.zenronix.star.ui;

import android.view.LayoutInflater;
import android.view.View;

import com.zenronix.star.R;
import com.zenronix.star.base.TitleBaseActivity;
import com.zenronix.star.base.TitleHeaderBar;

/**
 * 选择商品标签
 *
 */
public class SelectGoodsLabelActivity extends TitleBaseActivity{

	@Override
	protected View initView() {
		View view = LayoutInflater.from(SelectGoodsLabelActivity.this).inflate(R.layout.activity_select_goods_label, null);
		
		TitleHeaderBar headBar = getTitleHeaderBar();
		headBar.setTitle("选择商品标签");
		
		initview();
		initListener();
		initData();
		
		return view;
	}
	
	private void initview(){
	}
	
	private void initListener(){
	}
	
	private void initData(){
		
	}
}
