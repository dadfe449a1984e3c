/*
 * Shows the clear mark as the right compound drawable only while the field has focus and holds
 * text. That is rechecked after every text change and every focus change. A touch release over the
 * mark's area empties the field.
 */
package com.zenronix.star.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.zenronix.star.R;

/**
 * EditText with a clear mark at its right end while it has focus and text; tapping the mark
 * empties it.
 */
public class ClearEditText extends EditText {
	private Drawable mClearDrawable;

	public ClearEditText(Context context) {
		this(context, null);
	}

	public ClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		mClearDrawable = getResources().getDrawable(R.drawable.widget_clear);
		// The mark is 16dp square in pixels. Its bounds must be set here because
		// setCompoundDrawables uses a drawable's bounds as they are.
		int size = (int) (16 * getResources().getDisplayMetrics().density);
		mClearDrawable.setBounds(0, 0, size, size);
		addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				updateClearMark();
			}
		});
		updateClearMark();
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		updateClearMark();
	}

	private void updateClearMark() {
		Drawable[] drawables = getCompoundDrawables();
		boolean visible = hasFocus() && length() > 0;
		// The left, top and bottom drawables are kept; only the right slot changes.
		setCompoundDrawables(drawables[0], drawables[1], visible ? mClearDrawable : null, drawables[3]);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
			// The hit area runs from the mark's left edge to the view's right edge, including the
			// right padding. A 300px view with 20px right padding and a 48px mark clears on
			// releases at x >= 232. setText then triggers afterTextChanged, which hides the mark
			// again.
			int markLeft = getWidth() - getPaddingRight() - mClearDrawable.getBounds().width();
			if (event.getX() >= markLeft) {
				setText("");
				return true;
			}
		}
		return super.onTouchEvent(event);
	}
}
