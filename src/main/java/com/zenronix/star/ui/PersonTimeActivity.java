/*
 * Lets the user edit an availability schedule as free text, reusing the synopsis layout, and
 * returns it to the personal center screen. onCreate reads the current value from the Bundle extra
 * "time", and initData places it in the field with the cursor at the end. Complete sends the
 * edited text under "time" to a new PersonalCenterActivity before finishing; back finishes without
 * sending.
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

public class PersonTimeActivity extends BaseActivity implements
		View.OnClickListener {

	private String timeStr;

	private RelativeLayout relativeLayout;
	private EditText editText;
	private TextView textNum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LayoutInflater inflater = LayoutInflater.from(getBaseContext());
		View view = inflater.inflate(R.layout.activity_person_synopsis, null);

		Intent intent = getIntent();
		// The launching intent must carry a Bundle extra keyed "time". The string inside it may be
		// null, which leaves the field empty.
		Bundle bundle = intent.getBundleExtra("time");
		timeStr = bundle.getString("time");

		setContentView(view);
		initView(view);
		initData();
	}

	private void initView(View v) {
		relativeLayout = (RelativeLayout) v
				.findViewById(R.id.relativeLayoutHeader);
		TextView title = (TextView) relativeLayout
				.findViewById(R.id.main_title);
		title.setText("编辑档期");
		ImageView ivBack = (ImageView) relativeLayout
				.findViewById(R.id.homeAsUpIndicator);
		ivBack.setOnClickListener(this);
		TextView complete = (TextView) relativeLayout
				.findViewById(R.id.complete);
		complete.setVisibility(View.VISIBLE);
		complete.setOnClickListener(this);

		editText = (EditText) v.findViewById(R.id.editText);

	}

	private void initData() {

		editText.setText(timeStr);
		if (timeStr != null) {
			editText.setSelection(timeStr.length());
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.homeAsUpIndicator:
			finish();
			break;
		case R.id.complete:
			// The text is sent without validation and may be empty; this screen applies no length
			// limit.
			timeStr = editText.getText().toString();
			Intent personTimeIntent = new Intent(this,
					PersonalCenterActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("time", timeStr);
			personTimeIntent.putExtra("time", bundle);
			startActivity(personTimeIntent);
			finish();
			break;
		default:
			break;
		}
	}

}
