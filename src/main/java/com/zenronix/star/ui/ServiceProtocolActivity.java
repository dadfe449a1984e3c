/*
 * Shows the user agreement screen: it inflates the agreement layout, sets the header title and
 * makes the header's back icon close the activity.
 */
package com.zenronix.star.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenronix.star.R;
import com.zenronix.star.baseActivity.BaseActivity;

public class ServiceProtocolActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		View rootView = LayoutInflater.from(getBaseContext()).inflate(R.layout.activity_service_protocol, null);
		setContentView(rootView);

		initView(rootView);
	}

	private void initView(View rootView){
		
		RelativeLayout rl_head = (RelativeLayout)rootView.findViewById(R.id.relativeLayoutHeader);
		// The back icon and title are looked up inside the header layout rather than from the root
		// view.
		ImageView toBack = (ImageView)rl_head.findViewById(R.id.homeAsUpIndicator);
		toBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		TextView tv_title = (TextView)rl_head.findViewById(R.id.main_title);
		tv_title.setText("用户协议");
		
	}
	
	
}
