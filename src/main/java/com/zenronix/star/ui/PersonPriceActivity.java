/*
 * Lets the user edit a salary value as free text and sends it back to the personal center screen.
 * onCreate pulls the current price from the Bundle extra "price" before building the view, and
 * initData fills the field. The complete button wraps the edited text in a new Bundle under the
 * same key when starting PersonalCenterActivity.
 */
package com.zenronix.star.ui;

import android.annotation.SuppressLint;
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

@SuppressLint("InflateParams")
public class PersonPriceActivity extends BaseActivity implements View.OnClickListener {

	private String priceStr;

	private RelativeLayout relativeLayout;
	private EditText editText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LayoutInflater inflater = LayoutInflater.from(getBaseContext());
		View view = inflater.inflate(R.layout.activity_person_price_edit, null);

		Intent intent = getIntent();
		// The launching intent must carry a Bundle extra keyed "price". Only the string inside it
		// may be null.
		Bundle bundle = intent.getBundleExtra("price");
		priceStr = bundle.getString("price");

		setContentView(view);
		initView(view);
		initData();
	}

	private void initView(View v) {
		relativeLayout = (RelativeLayout) v
				.findViewById(R.id.relativeLayoutHeader);
		TextView title = (TextView) relativeLayout
				.findViewById(R.id.main_title);
		title.setText("编辑薪酬");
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

		// A missing price leaves the field empty.
		editText.setText(priceStr == null ? "" : priceStr);

		if (priceStr != null) {
			// The cursor is moved to the end only for values of at most five characters. Longer
			// preset text keeps wherever setText leaves the cursor.
			if (priceStr.length() <= 5) {
				editText.setSelection(priceStr.length());
			}
		}

	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.homeAsUpIndicator:
			finish();
			break;
		case R.id.complete:
			// No length check or number parsing happens here, so whatever text is in the field is
			// sent as is, including an empty string.
			priceStr = editText.getText().toString();
			Intent personSynopsisIntent = new Intent(this,
					PersonalCenterActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("price", priceStr);
			personSynopsisIntent.putExtra("price", bundle);
			startActivity(personSynopsisIntent);
			finish();
			break;
		default:
			break;
		}
	}

}
