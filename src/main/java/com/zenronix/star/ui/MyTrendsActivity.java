/*
 * Shows a header with a back button, a title and a clear label above a list view; both header
 * buttons close the screen.
 */
package com.zenronix.star.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenronix.star.R;
import com.zenronix.star.baseActivity.BaseActivity;

/**
 * 我的动态
 * 
 */
public class MyTrendsActivity extends BaseActivity implements View.OnClickListener{

	private Context mContext;
	private ListView mListView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		View rootView = LayoutInflater.from(mContext).inflate(R.layout.activity_my_trends, null);
		setContentView(rootView);
		// setContentView must run first, because initView looks up the clear label through the
		// activity's own findViewById rather than through rootView.
		initView(rootView );
	}

	private void initView(View rootView ) {
		//返回
		RelativeLayout relativeLayoutHeader = (RelativeLayout) rootView.findViewById(R.id.relativeLayoutHeader);
		ImageView ivBack = (ImageView) relativeLayoutHeader.findViewById(R.id.homeAsUpIndicator);
		ivBack.setOnClickListener(this);
		//标题
		TextView tv_title = (TextView) rootView.findViewById(R.id.main_title);
		tv_title.setText("动态");
		//清除
		TextView tv_clear_all = (TextView) findViewById(R.id.main_right_title);
		tv_clear_all.setText(R.string.clear);
		tv_clear_all.setOnClickListener(this);
		
		mListView = (ListView) rootView.findViewById(R.id.myListView);
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The back indicator and the clear label both call finish; any other id is ignored.
		switch (id) 
		{
			case R.id.homeAsUpIndicator:
				finish();
				break;
	
			case R.id.main_right_title:
				finish();
				break;
			default:
				break;
		}
	}
	
}
