/*
 * Lets the user pick a calendar date on three wheels whose positions map to numbers: year index i
 * is startYear + i, and month or day index i is i + 1. selectedYear, selectedMonth and selectedDay
 * hold the choice. setRange and setSelectedItem change them before makeCenterView builds the
 * wheels, the wheel listeners change them afterwards, and onSubmit reads them. Each year or month
 * change rebuilds the day wheel through fillDays, which also pulls the stored day into the new
 * month.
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
 * Year, month and day wheels. The day wheel follows the chosen month's length. Month and day are
 * reported as two digits, such as "05".
 */
public class DatePicker extends WheelPicker {

	public interface OnYearMonthDayPickListener {
		void onDatePicked(String year, String month, String day);
	}

	private OnYearMonthDayPickListener onDatePickListener;
	private int startYear;
	private int endYear;
	private int selectedYear;
	private int selectedMonth;
	private int selectedDay;

	public DatePicker(Activity activity) {
		this(activity, 0);
	}

	/**
	 * mode 0, the one used here, shows year, month and day; the picker has no other layout.
	 */
	public DatePicker(Activity activity, int mode) {
		super(activity);
		// Opens on today by default; Calendar.MONTH counts from 0, hence the +1.
		Calendar today = Calendar.getInstance();
		selectedYear = today.get(Calendar.YEAR);
		selectedMonth = today.get(Calendar.MONTH) + 1;
		selectedDay = today.get(Calendar.DAY_OF_MONTH);
		startYear = 1900;
		// The default range runs from 1900 to fifty years past the current year.
		endYear = selectedYear + 50;
	}

	public void setRange(int startYear, int endYear) {
		this.startYear = startYear;
		this.endYear = endYear;
	}

	/**
	 * month runs from 1 to 12.
	 */
	public void setSelectedItem(int year, int month, int day) {
		selectedYear = year;
		selectedMonth = month;
		selectedDay = day;
	}

	public void setOnDatePickListener(OnYearMonthDayPickListener listener) {
		this.onDatePickListener = listener;
	}

	@Override
	protected View makeCenterView() {
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.CENTER);

		// A preset year outside the range is pulled to the nearest end, so with a range of 2000 to
		// 2010 a year of 2020 opens on 2010, at index 10.
		selectedYear = Math.max(startYear, Math.min(selectedYear, endYear));
		ArrayList<String> years = new ArrayList<String>();
		for (int year = startYear; year <= endYear; year++) {
			years.add(String.valueOf(year));
		}
		ArrayList<String> months = new ArrayList<String>();
		for (int month = 1; month <= 12; month++) {
			// The month wheel shows two-digit entries, and its index is the month minus 1.
			months.add(DateUtil.fillZero(month));
		}

		WheelView yearView = makeWheelView(screenWidthPixels / 4);
		layout.addView(yearView);
		layout.addView(makeLabel(R.string.widget_year));
		WheelView monthView = makeWheelView(screenWidthPixels / 6);
		layout.addView(monthView);
		layout.addView(makeLabel(R.string.widget_month));
		final WheelView dayView = makeWheelView(screenWidthPixels / 6);
		layout.addView(dayView);
		layout.addView(makeLabel(R.string.widget_day));

		yearView.setItems(years, selectedYear - startYear);
		yearView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
			@Override
			public void onSelected(boolean isUserScroll, int selectedIndex, String item) {
				selectedYear = startYear + selectedIndex;
				fillDays(dayView);
			}
		});
		monthView.setItems(months, selectedMonth - 1);
		monthView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
			@Override
			public void onSelected(boolean isUserScroll, int selectedIndex, String item) {
				selectedMonth = selectedIndex + 1;
				fillDays(dayView);
			}
		});
		// Fills the day wheel once from the preset year and month, before any year or month
		// report.
		fillDays(dayView);
		dayView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
			@Override
			public void onSelected(boolean isUserScroll, int selectedIndex, String item) {
				selectedDay = selectedIndex + 1;
			}
		});
		return layout;
	}

	private void fillDays(WheelView dayView) {
		Calendar calendar = Calendar.getInstance();
		// clear resets every field, so the actual maximum depends only on the year and month set
		// next.
		calendar.clear();
		calendar.set(selectedYear, selectedMonth - 1, 1);
		// Day 1 exists in every month, and getActualMaximum then gives 28 to 31, with 29 for
		// February of a leap year.
		int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		ArrayList<String> days = new ArrayList<String>();
		for (int day = 1; day <= maxDay; day++) {
			days.add(DateUtil.fillZero(day));
		}
		// A day past the month's end moves to the month's last day: 31, chosen in January, becomes
		// 28 after a switch to February of a common year, shown at index 27.
		selectedDay = Math.max(1, Math.min(selectedDay, maxDay));
		dayView.setItems(days, selectedDay - 1);
	}

	@Override
	protected void onSubmit() {
		if (onDatePickListener != null) {
			// The year goes out without padding; month and day are padded to two digits.
			onDatePickListener.onDatePicked(String.valueOf(selectedYear), DateUtil.fillZero(selectedMonth), DateUtil.fillZero(selectedDay));
		}
	}
}
