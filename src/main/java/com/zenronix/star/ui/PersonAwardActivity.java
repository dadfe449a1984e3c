/*
 * Edits the award text. The current text arrives in a Bundle under the "award" extra and is shown
 * with the cursor at its end. On "complete" the text is sent to PersonalCenterActivity in the same
 * Bundle shape before this screen closes. The back arrow closes without sending anything.
 */
package com.zenronix.star.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenronix.star.R;
import com.zenronix.star.baseActivity.BaseActivity;
import com.zenronix.star.m.homeMe.PersonalCenterActivity;

/**
 * 个人获奖页面
 */
public class PersonAwardActivity extends BaseActivity implements
		OnClickListener {
	private RelativeLayout relativeLayout;

	private EditText editText;
	private TextView textNum;

	private String awardStr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater mInflater = LayoutInflater.from(getBaseContext());
		View view = mInflater.inflate(R.layout.activity_person_synopsis, null);

		Bundle bundle = getIntent().getBundleExtra("award");
		// The intent must carry the "award" Bundle. The string inside may be absent, which leaves
		// awardStr null.
		awardStr = bundle.getString("award");

		setContentView(view);
		initView(view);
		initData();
	}

	private void initView(View view) {
		relativeLayout = (RelativeLayout) view
				.findViewById(R.id.relativeLayoutHeader);

		TextView tv_main_title = (TextView) relativeLayout
				.findViewById(R.id.main_title);
		tv_main_title.setText("编辑获奖");

		ImageView homeAsUpIndicator = (ImageView) relativeLayout
				.findViewById(R.id.homeAsUpIndicator);
		homeAsUpIndicator.setOnClickListener(this);

		TextView btn_complete = (TextView) relativeLayout
				.findViewById(R.id.complete);
		btn_complete.setVisibility(TextView.VISIBLE);
		btn_complete.setOnClickListener(this);
		btn_complete.setTextColor(getResources().getColor(R.color.color_ff6600));

		editText = (EditText) view.findViewById(R.id.editText);
	}

	private void initData() {
		editText.setText(awardStr);
		// A null award leaves the field empty, and there is then no length to place the cursor at.
		if (awardStr != null) {
			editText.setSelection(awardStr.length());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.homeAsUpIndicator:
			finish();
			break;
		case R.id.complete:
			// The edited text is read at the moment of completion, so an empty field sends an
			// empty string.
			awardStr = editText.getText().toString();
			Intent personSynopsisIntent = new Intent(this,
					PersonalCenterActivity.class);

			Bundle bundle = new Bundle();
			bundle.putString("award", awardStr);
			personSynopsisIntent.putExtra("award", bundle);

			startActivity(personSynopsisIntent);
			finish();
			break;
		}
	}
}
