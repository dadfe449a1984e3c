/*
 * Makes a numeric PIN field from six boxed digit cells laid over a hidden EditText. init adds the
 * EditText first and the row of cells second, so the row draws on top and receives taps, which it
 * passes on by focusing the EditText and asking for the keyboard. Each edit triggers the text
 * watcher, which redraws one dot per digit and calls the listener's onTextChanged. It also calls
 * onInputFinish whenever the text is six long.
 */
package com.zenronix.star.password;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Six-digit password entry: a row of six boxes that show a dot per typed digit. The digits go into
 * one EditText under the boxes (its own text is not shown); every change is reported to the
 * listener, and onInputFinish follows once all six digits are in.
 */
public class GridPasswordView extends FrameLayout {
	private static final int LENGTH = 6;
	/**
	 * Shown in a cell for each typed digit, so the digits themselves never appear.
	 */
	private static final String DOT = "\u25CF";

	public interface OnPasswordChangedListener {
		void onTextChanged(String psw);

		void onInputFinish(String psw);
	}

	private EditText mInputView;
	private TextView[] mCells = new TextView[LENGTH];
	private OnPasswordChangedListener mListener;

	public GridPasswordView(Context context) {
		super(context);
		init(context);
	}

	public GridPasswordView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mInputView = new EditText(context);
		mInputView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
		// Caps the text at six characters, so a longer paste is cut to six and the cell loop never
		// has more digits than cells.
		mInputView.setFilters(new InputFilter[] { new InputFilter.LengthFilter(LENGTH) });
		mInputView.setBackgroundColor(Color.TRANSPARENT);
		// Transparent text and no cursor hide the real input, so only the cells show what was
		// typed.
		mInputView.setTextColor(Color.TRANSPARENT);
		mInputView.setCursorVisible(false);
		addView(mInputView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		for (int i = 0; i < LENGTH; i++) {
			TextView cell = new TextView(context);
			cell.setGravity(Gravity.CENTER);
			cell.setTextColor(Color.BLACK);
			cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			GradientDrawable box = new GradientDrawable();
			box.setColor(Color.WHITE);
			box.setStroke(1, Color.LTGRAY);
			cell.setBackground(box);
			mCells[i] = cell;
			// Width 0 with weight 1 splits the row's width evenly among the six cells.
			row.addView(cell, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
		}
		addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		// The boxes lie on top; a tap on them puts the focus into the input under them and opens
		// the keyboard for it.
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mInputView.requestFocus();
				InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
						Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.showSoftInput(mInputView, InputMethodManager.SHOW_IMPLICIT);
				}
			}
		});

		mInputView.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String psw = s.toString();
				for (int i = 0; i < LENGTH; i++) {
					// With 4 digits, cells 0 to 3 show a dot and cells 4 and 5 are blanked, which
					// also clears the dot left by a deleted digit.
					mCells[i].setText(i < psw.length() ? DOT : "");
				}
				if (mListener != null) {
					mListener.onTextChanged(psw);
					// Fires on every change that leaves six digits, not only the first time, and
					// never while no listener is set.
					if (psw.length() == LENGTH) {
						mListener.onInputFinish(psw);
					}
				}
			}
		});
	}

	public void setOnPasswordChangedListener(OnPasswordChangedListener listener) {
		mListener = listener;
	}

	public EditText getmInputView() {
		return mInputView;
	}

	public void clearPassword() {
		// Goes through the text watcher, so the cells empty and the listener gets onTextChanged
		// with an empty string.
		mInputView.setText("");
	}
}
