/*
 * Titles the page 礼物列表 and places a GiftHistoryFragment in a FrameLayout built in code.
 */
package com.zenronix.star.ui;

import android.view.View;
import android.widget.FrameLayout;

import com.zenronix.star.R;
import com.zenronix.star.base.TitleBaseActivity;
import com.zenronix.star.m.homeMe.GiftHistoryFragment;

public class UserGiftListActivity extends TitleBaseActivity {
	@Override
	protected View initView() {
		setHeaderTitle("礼物列表");
		FrameLayout rootView = new FrameLayout(this);
		// The container needs this id before the replace call can find it.
		rootView.setId(R.id.id_fragment);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.id_fragment, new GiftHistoryFragment()).commit();
		return rootView;
	}
}
