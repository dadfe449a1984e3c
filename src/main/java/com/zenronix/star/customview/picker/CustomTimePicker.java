/*
 * Shows an hour wheel built from the beans' hour strings and a minute wheel whose entries come
 * from the bean at the chosen hour index. The hour listener is the only place that fills the
 * minute wheel. Both listeners write selectedHour and selectedMinute, and onSubmit reads them.
 */
package com.zenronix.star.customview.picker;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.zenronix.star.R;
import com.zenronix.star.bean.CustomTimePickerBean;
import com.zenronix.star.widget.WheelView;

import java.util.ArrayList;

/**
 * Hour and minute wheels from a list of hour blocks, each block carrying the minutes it offers.
 * The minute wheel lists the minutes of the chosen hour. Nothing is reported when the list is
 * empty.
 */
public class CustomTimePicker extends WheelPicker {

	public interface OnPickCheckListener {
		void onPicked(String hour, String minute);
	}

	/**
	 * This is a copy of the constructor's list. Entry i of the hour wheel is
	 * data.get(i).getHours(), so hourIndex indexes both the wheel and this list.
	 */
	private ArrayList<CustomTimePickerBean> data = new ArrayList<CustomTimePickerBean>();
	private OnPickCheckListener onPickListener;
	private int hourIndex;
	/**
	 * Empty until the wheels report a choice; onSubmit reports nothing while either value is still
	 * empty.
	 */
	private String selectedHour = "";
	private String selectedMinute = "";

	public CustomTimePicker(Activity activity, ArrayList<CustomTimePickerBean> data) {
		super(activity);
		this.data.addAll(data);
	}

	public void setOnPickListener(OnPickCheckListener listener) {
		this.onPickListener = listener;
	}

	@Override
	protected View makeCenterView() {
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.CENTER);

		WheelView hourView = makeWheelView(screenWidthPixels / 4);
		layout.addView(hourView);
		layout.addView(makeLabel(R.string.widget_hour));
		final WheelView minuteView = makeWheelView(screenWidthPixels / 4);
		layout.addView(minuteView);
		layout.addView(makeLabel(R.string.widget_minute));

		ArrayList<String> hours = new ArrayList<String>();
		for (CustomTimePickerBean bean : data) {
			hours.add(bean.getHours());
		}
		// Opens on the first hour on every show, whatever was chosen the last time.
		hourView.setItems(hours, 0);
		hourView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
			@Override
			public void onSelected(boolean isUserScroll, int selectedIndex, String item) {
				hourIndex = selectedIndex;
				selectedHour = item;
				ArrayList<String> minutes = data.get(hourIndex).getMinutes();
				// A bean with null minutes gives an empty minute wheel, and each new hour puts the
				// minute wheel back on its first entry.
				minuteView.setItems(minutes != null ? minutes : new ArrayList<String>(), 0);
			}
		});
		minuteView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
			@Override
			public void onSelected(boolean isUserScroll, int selectedIndex, String item) {
				selectedMinute = item;
			}
		});
		return layout;
	}

	@Override
	protected void onSubmit() {
		if (onPickListener != null && !TextUtils.isEmpty(selectedHour) && !TextUtils.isEmpty(selectedMinute)) {
			onPickListener.onPicked(selectedHour, selectedMinute);
		}
	}
}
