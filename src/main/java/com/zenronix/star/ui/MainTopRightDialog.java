/*
 * Works as a small options dialog. The "isComeFormPersonal" extra swaps the two default options
 * for a single personal option, and every click goes to DialogClickListener. finish always returns
 * RESULT_OK with resultIntent, and a touch reaching the activity puts which=5 before finishing.
 */
package com.zenronix.star.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenronix.star.R;

public class MainTopRightDialog extends Activity {
	TextView firstOption, secondOption, personalOption;
	Intent resultIntent;
	/**
	 * True whenever the "isComeFormPersonal" extra is present, whatever its value.
	 */
	private boolean fromPersonal = false;
	LinearLayout optionsLayout;
	private View.OnClickListener clickListener = new DialogClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity_top_right_options);

		if (this.getIntent().getStringExtra("isComeFormPersonal") != null)
			fromPersonal = true;
		optionsLayout = (LinearLayout) findViewById(R.id.options_layout);
		firstOption = (TextView) findViewById(R.id.first_options);
		optionsLayout.setOnClickListener(clickListener);
		firstOption.setOnClickListener(clickListener);
		secondOption = (TextView) findViewById(R.id.second_options);
		secondOption.setOnClickListener(clickListener);
		if (fromPersonal) {
			personalOption = (TextView) findViewById(R.id.set_hide_pastseries);
			personalOption.setVisibility(View.VISIBLE);
			secondOption.setVisibility(View.GONE);
			firstOption.setVisibility(View.GONE);
			personalOption.setOnClickListener(clickListener);
			findViewById(R.id.between_first_and_second).setVisibility(View.GONE);
		}
		// Created at the end of onCreate, before any click or touch, so finish can always return
		// it.
		resultIntent = new Intent();
	}
	@Override
	public void finish() {
		// Every close, including back, reports RESULT_OK; the caller distinguishes choices only
		// through the extras.
		setResult(RESULT_OK, resultIntent);
		super.finish();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 5 marks a dismissal by touch rather than an option pick.
		resultIntent.putExtra("which", 5);
		finish();
		return true;
	}
}
