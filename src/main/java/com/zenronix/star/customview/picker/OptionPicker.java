/*
 * Shows the given strings on one wheel half the screen wide and, on confirm, passes the listener
 * the string the wheel last reported.
 */
package com.zenronix.star.customview.picker;

import android.app.Activity;
import android.view.View;

import com.zenronix.star.widget.WheelView;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * One wheel of text options; confirm reports the option in the middle.
 */
public class OptionPicker extends WheelPicker {

	public interface OnOptionPickListener {
		void onOptionPicked(String option);
	}

	/**
	 * Filled once from the constructor's array; being protected, the list is open to subclasses.
	 */
	protected ArrayList<String> options = new ArrayList<String>();
	private OnOptionPickListener onOptionPickListener;
	/**
	 * Stays empty until the wheel reports a choice; a confirm before that reports the empty
	 * string.
	 */
	private String selectedOption = "";

	public OptionPicker(Activity activity, String[] options) {
		super(activity);
		this.options.addAll(Arrays.asList(options));
	}

	public void setOnOptionPickListener(OnOptionPickListener listener) {
		this.onOptionPickListener = listener;
	}

	@Override
	protected View makeCenterView() {
		WheelView wheelView = makeWheelView(screenWidthPixels / 2);
		// Opens on the first option every time the panel is shown.
		wheelView.setItems(options, 0);
		wheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
			@Override
			public void onSelected(boolean isUserScroll, int selectedIndex, String item) {
				selectedOption = item;
			}
		});
		return wheelView;
	}

	@Override
	protected void onSubmit() {
		if (onOptionPickListener != null) {
			onOptionPickListener.onOptionPicked(selectedOption);
		}
	}
}
