/*
 * Lets the user edit a free-text profile synopsis and sends it back to the personal center screen.
 * The current text arrives in the Bundle extra "synopsis" and fills the field with the cursor at
 * its end. On complete, the edited text is packed into a new Bundle under the same key for a fresh
 * PersonalCenterActivity before this screen finishes.
 */
package com.zenronix.star.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenronix.star.R;
import com.zenronix.star.baseActivity.BaseActivity;
import com.zenronix.star.m.homeMe.PersonalCenterActivity;

public class PersonSynopsisActivity extends BaseActivity implements
		View.OnClickListener {

	private String synopsisStr;

	private RelativeLayout relativeLayout;
	private EditText editText;
	private TextView textNum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LayoutInflater inflater = LayoutInflater.from(getBaseContext());
		View view = inflater.inflate(R.layout.activity_person_synopsis, null);

		Intent intent = getIntent();
		// The launching intent must carry a Bundle extra keyed "synopsis". Only the string inside
		// it may be null.
		Bundle bundle = intent.getBundleExtra("synopsis");
		synopsisStr = bundle.getString("synopsis");

		setContentView(view);
		initView(view);
		initData();
	}

	private void initView(View v) {
		relativeLayout = (RelativeLayout) v
				.findViewById(R.id.relativeLayoutHeader);
		TextView title = (TextView) relativeLayout
				.findViewById(R.id.main_title);
		title.setText("编辑简介");
		ImageView ivBack = (ImageView) relativeLayout
				.findViewById(R.id.homeAsUpIndicator);
		ivBack.setOnClickListener(this);
		TextView complete = (TextView) relativeLayout
				.findViewById(R.id.complete);
		complete.setVisibility(View.VISIBLE);
		complete.setOnClickListener(this);
		complete.setTextColor(getResources().getColor(R.color.color_ff6600));

		editText = (EditText) v.findViewById(R.id.editText);
		textNum = (TextView) v.findViewById(R.id.textNum);
		// The layout's character counter is hidden here. Unlike on the nickname screen, no watcher
		// limits the length.
		textNum.setVisibility(View.GONE);

	}

	private void initData() {

		editText.setText(synopsisStr);
		if (synopsisStr != null) {
			// Guarded because setText accepts null but null has no length. With a null synopsis
			// the field is empty and the cursor stays at 0.
			editText.setSelection(synopsisStr.length());
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.homeAsUpIndicator:
			finish();
			break;
		case R.id.complete:
			synopsisStr = editText.getText().toString();
			Intent personSynopsisIntent = new Intent(this,
					PersonalCenterActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("synopsis", synopsisStr);
			personSynopsisIntent.putExtra("synopsis", bundle);
			startActivity(personSynopsisIntent);
			finish();
			break;
		default:
			break;
		}
	}

}
