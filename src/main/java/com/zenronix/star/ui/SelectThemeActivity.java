/*
 * Hosts a ThemeListFragment on a titled screen whose right title is hidden. The back button and
 * the hardware back key both end in finish, which calls the static ThemeFragment.reset() and
 * returns RESULT_OK.
 */
package com.zenronix.star.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenronix.star.R;
import com.zenronix.star.activity.BaseFragmentActivity;
import com.zenronix.star.fragment.ThemeFragment;

public class SelectThemeActivity extends BaseFragmentActivity {
	private ThemeFragment themeFragment;
	LinearLayout backButton;
	TextView titleText;
	TextView rightTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_theme);
		themeFragment = new ThemeListFragment(this);
		FragmentManager mFragmentManager = getSupportFragmentManager();
		FragmentTransaction mFragmentTransaction = mFragmentManager
				.beginTransaction();
		mFragmentTransaction.add(R.id.BbzzThemeList, themeFragment);
		mFragmentTransaction.commit();

		titleText = (TextView) this.findViewById(R.id.main_title);
		backButton = (LinearLayout) this.findViewById(R.id.btnBack);

		titleText.setText("选择主题");

		rightTitle = (TextView) this.findViewById(R.id.main_right_title);
		rightTitle.setVisibility(View.GONE);

		backButton.setOnClickListener(new ThemeBackListener(this));
	}

	@Override
	public void finish() {
		ThemeFragment.reset();
		setResult(Activity.RESULT_OK, null);

		super.finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed by returning true, so the overridden finish runs instead of the
		// default back handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
