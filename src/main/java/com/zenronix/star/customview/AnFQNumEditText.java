/*
 * Builds an EditText, a right-aligned counter and a one-pixel line in code, stacked vertically. A
 * TextWatcher redraws the counter after every edit, reading mLength and mType each time. The
 * length filter is only installed by show(), so setLength after show() changes the counter's limit
 * but not what can be typed until show() runs again.
 */
package com.zenronix.star.customview;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenronix.star.R;

/**
 * Text box with a length limit and a counter under it, above a thin line. Set it up with the
 * chained setters, then call show(). With type "Percentage" the counter reads "used/limit",
 * otherwise it shows how many characters are left.
 */
public class AnFQNumEditText extends LinearLayout {
	/**
	 * Compared with equals, so any other string, or null, gives the characters-left form.
	 */
	private static final String TYPE_PERCENTAGE = "Percentage";

	private EditText mEditText;
	private TextView mCountView;
	private View mLineView;
	/**
	 * The limit is 100 when setLength is never called.
	 */
	private int mLength = 100;
	private String mType = TYPE_PERCENTAGE;

	public AnFQNumEditText(Context context) {
		this(context, null);
	}

	public AnFQNumEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mEditText = new EditText(context);
		// Gives the inner EditText the etContent id so it can be found by that id.
		mEditText.setId(R.id.etContent);
		mEditText.setBackgroundColor(Color.TRANSPARENT);
		mEditText.setGravity(Gravity.TOP | Gravity.LEFT);
		addView(mEditText, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		mCountView = new TextView(context);
		mCountView.setTextColor(getResources().getColor(R.color.widget_text_light));
		LayoutParams countParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		countParams.gravity = Gravity.RIGHT;
		addView(mCountView, countParams);

		mLineView = new View(context);
		mLineView.setBackgroundColor(getResources().getColor(R.color.widget_line));
		// The height of 1 is in pixels, not dp.
		addView(mLineView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

		mEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Runs after each change, including changes made through setText.
				updateCount();
			}
		});
	}

	public AnFQNumEditText setEtHint(String hint) {
		mEditText.setHint(hint);
		return this;
	}

	public AnFQNumEditText setLength(int length) {
		mLength = length;
		return this;
	}

	public AnFQNumEditText setEtMinHeight(int minHeight) {
		mEditText.setMinHeight(minHeight);
		return this;
	}

	public AnFQNumEditText setType(String type) {
		mType = type;
		return this;
	}

	/**
	 * color is a colour string such as "#ffffff".
	 */
	public AnFQNumEditText setLineColor(String color) {
		mLineView.setBackgroundColor(Color.parseColor(color));
		return this;
	}

	/**
	 * Applies the limit and shows the counter.
	 */
	public void show() {
		// Replaces any filters set earlier on the EditText. LengthFilter cuts typed or pasted text
		// to mLength characters.
		mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mLength)});
		// Called here too so the counter shows before the first edit; empty text with limit 100
		// reads "0/100", or "100" in the other mode.
		updateCount();
	}

	private void updateCount() {
		// length() counts UTF-16 chars, the same unit LengthFilter counts, so a character outside
		// the BMP uses two.
		int used = mEditText.length();
		if (TYPE_PERCENTAGE.equals(mType)) {
			mCountView.setText(used + "/" + mLength);
		} else {
			// With limit 100 and 30 characters typed, this shows 70.
			mCountView.setText(String.valueOf(mLength - used));
		}
	}

	public EditText getEditText() {
		return mEditText;
	}

	public Editable getEditableText() {
		return mEditText.getEditableText();
	}

	public int getSelectionStart() {
		return mEditText.getSelectionStart();
	}

	public void setText(CharSequence text) {
		setText(text, true);
	}

	/**
	 * moveCursorToEnd puts the cursor after the text; otherwise it stays at the start.
	 */
	public void setText(CharSequence text, boolean moveCursorToEnd) {
		mEditText.setText(text);
		if (moveCursorToEnd) {
			// A selection at length() puts the cursor after the last character.
			mEditText.setSelection(mEditText.length());
		}
	}
}
