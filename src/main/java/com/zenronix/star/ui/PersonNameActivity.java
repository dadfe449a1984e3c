/*
 * Lets the user edit a nickname capped at eight characters and sends it back to the personal
 * center screen. onCreate reads the current name from the launching intent. initView attaches the
 * length watcher before initData fills the field, so the preset text is itself trimmed. Complete
 * packs the edited text into a Bundle under "name", starts PersonalCenterActivity and finishes;
 * back just finishes.
 */
package com.zenronix.star.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenronix.star.R;
import com.zenronix.star.baseActivity.BaseActivity;
import com.zenronix.star.m.homeMe.PersonalCenterActivity;

public class PersonNameActivity extends BaseActivity implements View.OnClickListener {

	private String nameStr;

	private RelativeLayout relativeLayout;
	private EditText editText;

	private static final int MAXLEN = 8; // 定义EditText（可编辑文本域）最大输入字符长度为8

	@Override
	@SuppressLint("InflateParams")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LayoutInflater inflater = LayoutInflater.from(getBaseContext());
		View view = inflater.inflate(R.layout.activity_person_synopsis, null);

		Intent intent = getIntent();
		// The launching intent must carry a Bundle extra keyed "name". The string inside it may be
		// null, which initData tolerates.
		Bundle bundle = intent.getBundleExtra("name");
		nameStr = bundle.getString("name");

		setContentView(view);
		initView(view);
		initData();
	}

	private void initView(View v) {
		relativeLayout = (RelativeLayout) v
				.findViewById(R.id.relativeLayoutHeader);
		TextView title = (TextView) relativeLayout
				.findViewById(R.id.main_title);
		title.setText("编辑昵称");
		ImageView ivBack = (ImageView) relativeLayout
				.findViewById(R.id.homeAsUpIndicator);
		ivBack.setOnClickListener(this);
		TextView complete = (TextView) relativeLayout
				.findViewById(R.id.complete);
		complete.setVisibility(View.VISIBLE);
		complete.setOnClickListener(this);
		complete.setTextColor(getResources().getColor(R.color.color_ff6600));

		editText = (EditText) v.findViewById(R.id.editText);
		editText.addTextChangedListener(watcher);

	}

	private void initData() {

		editText.setText(nameStr);
		if (nameStr != null) {
			if (nameStr.length() <= 8) {
				editText.setSelection(nameStr.length());
			} else {
				// Reached when the preset name is longer than 8 characters. The watcher has
				// already cut the text to 8 during setText, so 8 is the last valid cursor
				// position.
				editText.setSelection(8);
			}
		}

	}

	// 字符长度限制
	private TextWatcher watcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			Editable editable = editText.getText();
			int len = editable.length();

			if (len > MAXLEN) {
				int selEndIndex = Selection.getSelectionEnd(editable);
				String str = editable.toString();
				// 截取新字符串
				String newStr = str.substring(0, MAXLEN);
				// setText fires this watcher again. The new text is at most 8 characters long, so
				// the nested call does nothing and the recursion stops after one level.
				editText.setText(newStr);
				// Fetched again because setText installs a new Editable, and the cursor must be
				// placed on that one.
				editable = editText.getText();

				// 新字符串的长度
				int newLen = editable.length();
				// 旧光标位置超过字符串长度
				if (selEndIndex > newLen) {
					// Example: typing a ninth character at the end leaves the cursor at 9, which
					// exceeds the new length 8, so it is clamped to 8. An edit in the middle with
					// the cursor at 5 keeps it at 5.
					selEndIndex = editable.length();
				}
				// 设置新光标所在的位置
				Selection.setSelection(editable, selEndIndex);

			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.homeAsUpIndicator:
			finish();
			break;
		case R.id.complete:
			nameStr = editText.getText().toString();
			Intent personSynopsisIntent = new Intent(this,
					PersonalCenterActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("name", nameStr);
			personSynopsisIntent.putExtra("name", bundle);
			startActivity(personSynopsisIntent);
			finish();
			break;
		default:
			break;
		}
	}

}
