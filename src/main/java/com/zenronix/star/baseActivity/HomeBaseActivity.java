/*
 * Lets newer home-style screens close older ones by broadcast. Each instance takes a slot from the
 * app-wide counter it shares with the user-center screens and announces that slot in an
 * ExitAppHome broadcast. Only then does it start listening for the same action. Any listening
 * instance whose slot differs from the announced one finishes itself.
 */
package com.zenronix.star.baseActivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.zenronix.star.StarApp;

/**
 * 这个是展示页面的Activity的父类
 * */

public abstract class HomeBaseActivity extends XActivity {

	private int myPos = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		myPos = StarApp.getInstance().getSizeOfUserCenter();
		StarApp.getInstance().addSizeOfUserCenter();

		Intent intent = new Intent();
		intent.setAction("ExitAppHome");
		intent.putExtra("pos", myPos);
		sendBroadcast(intent);

		IntentFilter filter = new IntentFilter();
		filter.addAction("ExitAppHome");

		registerReceiver(broadcastReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(broadcastReceiver);
	}

	/**
	 * 定义广播接受者
	 * */
	protected BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			int pos = intent.getIntExtra("pos", -1);
			if (myPos != pos) {
				finish();
			}
		}

	};

}
