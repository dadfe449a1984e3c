package com.zenronix.star.widget.label;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckedTextView;

import com.zenronix.star.R;

/**
 * One tag of a TagListView. Its text colour follows its checked state: one colour when checked
 * and the other when not.
 */
public class TagView extends CheckedTextView {
	private int mCheckedColor;
	private int mNormalColor;

	public TagView(Context context) {
		this(context, null);
	}

	public TagView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mCheckedColor = getResources().getColor(R.color.widget_white);
		mNormalColor = getResources().getColor(R.color.widget_text_light);
		setTextColor(isChecked() ? mCheckedColor : mNormalColor);
	}

	public void setPairColor(int checkedColor, int normalColor) {
		mCheckedColor = checkedColor;
		mNormalColor = normalColor;
		setTextColor(isChecked() ? mCheckedColor : mNormalColor);
	}

	@Override
	public void setChecked(boolean checked) {
		super.setChecked(checked);
		setTextColor(checked ? mCheckedColor : mNormalColor);
	}
}
