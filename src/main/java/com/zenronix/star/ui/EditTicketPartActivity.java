/*
 * Edits one ticket text field, the contact name (flag 0) or the contact phone (flag 1), starting
 * from the text passed as content. The header's right-side save text returns the edited text under
 * content with RESULT_OK. initHeadBar must run before initview, because initview sets the header
 * title.
 */
package com.zenronix.star.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.zenronix.star.R;
import com.zenronix.star.base.TitleBaseActivity;
import com.zenronix.star.base.TitleHeaderBar;

public class EditTicketPartActivity extends TitleBaseActivity {

	private int flag = -1;// 0,联系人，1 ,联系人电话
	private String content = "";
	public EditText ed;
	private TitleHeaderBar headbar;

	@Override
	protected View initView() {
		View view = LayoutInflater.from(this).inflate(R.layout.activity_edititem, null);
		// Defaults to 0, so a start without the extra edits the contact name.
		flag = getIntent().getIntExtra("flag", 0);
		content = getIntent().getStringExtra("content");
		initHeadBar();
		initview(view);
		initListener();
		return view;
	}

	
	private void initHeadBar() {
		headbar = getTitleHeaderBar();
		headbar.getRightTextView().setVisibility(View.VISIBLE);
		headbar.setRightViewTitle("保存");
		headbar.getRightTextView().setTextColor(getResources().getColor(R.color.sal_title_gray));
	}


	private void initview(View view) {
		ed = (EditText) view.findViewById(R.id.item_editText);
		ed.setText(content);
		if (flag == 0) {
			headbar.setTitle("联系人");
			// Limits names to 10 characters. The filter array replaces any filters already on the
			// field.
			ed.setFilters(new InputFilter[] { new InputFilter.LengthFilter(10) });
		} else if (flag == 1) {
			headbar.setTitle("联系人电话");
			ed.setInputType(InputType.TYPE_CLASS_PHONE);
			// A phone keyboard plus an 11-character cap; other flag values get no filter and no
			// title.
			ed.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });
		}

	}

	private void initListener() {
		headbar.getRightTextView().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("content", ed.getText().toString());
				// Leaving by back skips this, so the caller receives the default RESULT_CANCELED
				// and no content.
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
		});

	}

}
