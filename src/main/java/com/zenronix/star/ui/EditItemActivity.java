/*
 * Single-line text editor reused for several listing fields. The caller passes a flag that selects
 * the header title and the input limits, and passes the current text as content. Pressing the
 * header's save text returns the edited text under the same "content" key with result code 101,
 * then closes.
 */
package com.zenronix.star.ui;

import android.content.Intent;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.zenronix.star.R;
import com.zenronix.star.base.TitleBaseActivity;
import com.zenronix.star.base.TitleHeaderBar;

public class EditItemActivity extends TitleBaseActivity {
	
	public EditText ed;  //Edittext
	public static final int TITLE = 0;
	public static final int SERVICE_CON = 1;
	public static final int DETAIL_INTRO = 2;
	public static final int SERVICE_PLACE = 3;
	public int position = 0;
	
	private TitleHeaderBar headbar;
	private int flag = -1;
	
	private String content = "";
	
	@Override
	protected View initView() {
		View view = LayoutInflater.from(this).inflate(R.layout.activity_edititem, null);
		// A missing flag extra defaults to 0, which is TITLE mode.
		flag = getIntent().getIntExtra("flag", 0);
		content = getIntent().getStringExtra("content");
		// initHeadBar must run before initview, because initview sets the title on headbar.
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
		if(flag==TITLE) {
			headbar.setTitle("设置标题");
			// setFilters replaces the whole filter array, so each mode keeps only its own length
			// cap: 36 for titles and 140 for the text modes.
			ed.setFilters(new InputFilter[]{new InputFilter.LengthFilter(36)});
		} else if(flag==SERVICE_CON) {
			headbar.setTitle("设置价格");
			// The numeric keyboard is combined with a 7-character cap for the price.
			ed.setInputType(InputType.TYPE_CLASS_NUMBER);
			ed.setFilters(new InputFilter[]{new InputFilter.LengthFilter(7)});
		} else if(flag==DETAIL_INTRO) {
			headbar.setTitle("设置服务内容");
			ed.setFilters(new InputFilter[]{new InputFilter.LengthFilter(140)});
		} else if(flag==SERVICE_PLACE) {
			headbar.setTitle("设置服务介绍");
			ed.setFilters(new InputFilter[]{new InputFilter.LengthFilter(140)});
		}else if(flag==4) {
			headbar.setTitle("设置服务地区");
			ed.setFilters(new InputFilter[]{new InputFilter.LengthFilter(140)});
		}
	}
	
	private void initListener() {
		headbar.getRightTextView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("content", ed.getText().toString());
				// The caller must check for result code 101 to read the returned "content" extra.
				setResult(101, intent);
				EditItemActivity.this.finish();
			}
		});
	}

}
