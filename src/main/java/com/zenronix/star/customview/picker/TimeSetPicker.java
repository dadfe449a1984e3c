/*
 * Picks an hour from 00 to 23 and, when custom minutes are on, a minute from 00 to 59, kept as the
 * two-digit strings the wheels show. The constructor and setSelectedItemSecond seed selectedHour
 * and selectedMinute. makeCenterView opens the wheels on these values, the listeners overwrite
 * them, and onSubmit reports them. sethasCustomMinute is read only when the view is built, so it
 * has to be set before show.
 */
package com.zenronix.star.customview.picker;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.zenronix.star.R;
import com.zenronix.star.util.DateUtil;
import com.zenronix.star.widget.WheelView;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Hour wheel, and a minute wheel when custom minutes are on; without it the minute is "00".
 * Both are reported as two digits.
 */
public class TimeSetPicker extends WheelPicker {

	public interface OnTimePickListener {
		void onTimePicked(String hour, String minute);
	}

	private OnTimePickListener onTimePickListener;
	private boolean hasCustomMinute;
	private String selectedHour;
	private String selectedMinute = "00";

	public TimeSetPicker(Activity activity) {
		super(activity);
		// Starts on the current hour, padded like the wheel entries, so hour 9 is stored as "09".
		selectedHour = DateUtil.fillZero(Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
	}

	/**
	 * Whether the minute can be chosen (00 to 59).
	 */
	public void sethasCustomMinute(boolean hasCustomMinute) {
		this.hasCustomMinute = hasCustomMinute;
	}

	/**
	 * Opens on this time, given as the two-digit strings the picker reports.
	 */
	public void setSelectedItemSecond(String hour, String minute) {
		selectedHour = hour;
		selectedMinute = minute;
	}

	public void setOnTimePickListener(OnTimePickListener listener) {
		this.onTimePickListener = listener;
	}

	@Override
	protected View makeCenterView() {
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.CENTER);

		ArrayList<String> hours = new ArrayList<String>();
		for (int hour = 0; hour < 24; hour++) {
			hours.add(DateUtil.fillZero(hour));
		}
		WheelView hourView = makeWheelView(screenWidthPixels / 4);
		layout.addView(hourView);
		layout.addView(makeLabel(R.string.widget_hour));
		// indexOf finds the stored hour only in its exact two-digit form. Any other string, such
		// as "9", gives -1, which Math.max turns into the first entry, 00.
		hourView.setItems(hours, Math.max(0, hours.indexOf(selectedHour)));
		hourView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
			@Override
			public void onSelected(boolean isUserScroll, int selectedIndex, String item) {
				selectedHour = item;
			}
		});

		if (hasCustomMinute) {
			ArrayList<String> minutes = new ArrayList<String>();
			for (int minute = 0; minute < 60; minute++) {
				minutes.add(DateUtil.fillZero(minute));
			}
			WheelView minuteView = makeWheelView(screenWidthPixels / 4);
			layout.addView(minuteView);
			layout.addView(makeLabel(R.string.widget_minute));
			// The same lookup applies to the minute: an unmatched string opens the wheel on 00.
			minuteView.setItems(minutes, Math.max(0, minutes.indexOf(selectedMinute)));
			minuteView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
				@Override
				public void onSelected(boolean isUserScroll, int selectedIndex, String item) {
					selectedMinute = item;
				}
			});
		} else {
			// Without a minute wheel the minute is forced to 00, which overrides any minute given
			// to setSelectedItemSecond.
			selectedMinute = "00";
		}
		return layout;
	}

	@Override
	protected void onSubmit() {
		if (onTimePickListener != null) {
			onTimePickListener.onTimePicked(selectedHour, selectedMinute);
		}
	}
}
