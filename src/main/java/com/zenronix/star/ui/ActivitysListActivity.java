/*
 * Shows the activities list in a screen with its own title bar. The title is set, the right title
 * and the chat bar are hidden, and an ActivitysListFragment is placed into the content area. Only
 * the back button reacts to clicks.
 */
package com.zenronix.star.ui;

import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenronix.star.R;
import com.zenronix.star.base.BaseActivity;
import com.zenronix.star.fragment.ActivitysListFragment;

public class ActivitysListActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * 返回键
	 */
	private LinearLayout  backButton;
	private TextView   titleView;
	private TextView   rightTitleView;
	private LinearLayout chatLayout;
	private ActivitysListFragment listFragment;

	/**
	 * 活动列表activity
	 * @param savedInstanceState
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_other_personal);
		getWindow().setFormat(PixelFormat.TRANSLUCENT);// 透明

		backButton = (LinearLayout) findViewById(R.id.btnBack);
		rightTitleView = (TextView) findViewById(R.id.main_right_title);
		titleView = (TextView) findViewById(R.id.main_title);
		chatLayout = (LinearLayout) findViewById(R.id.ll_attention_chat);
		chatLayout.setVisibility(View.GONE);
		titleView.setText("活动列表");
		rightTitleView.setVisibility(View.GONE);

		backButton.setOnClickListener(this);
		// The right title also gets this listener, but its id has no case in onClick, so such
		// clicks fall to default and do nothing.
		rightTitleView.setOnClickListener(this);
		
		listFragment = new ActivitysListFragment();
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// replace runs on every onCreate, so after recreation a new fragment takes the place of
		// any restored one in layout_content.
		transaction.replace(R.id.layout_content, listFragment);
		transaction.commit();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		default:
			break;
		}
	}
}
