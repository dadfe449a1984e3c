package com.zenronix.star.date.library.util;

import com.zenronix.star.date.library.model.CalendarDay;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * Days for the week pager. Times are milliseconds since 1970 at 00:00 of the day.
 */
public class DayUtils {

	/** How many days ahead of today can be chosen. */
	private static final int REACHABLE_DAYS = 90;

	private static final long DAY_MILLIS = 24 * 60 * 60 * 1000L;

	/**
	 * 00:00 of the day n days after today (n = 1 is tomorrow).
	 */
	public static long getNextStepDay(int n) {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		calendar.add(Calendar.DAY_OF_MONTH, n);
		return calendar.getTimeInMillis();
	}

	/**
	 * Tomorrow, the first day that can be chosen.
	 */
	public static long getNextDay() {
		return getNextStepDay(1);
	}

	/**
	 * The last day that can be chosen.
	 */
	public static long getEndDay() {
		return getNextStepDay(REACHABLE_DAYS);
	}

	/**
	 * The days of the same week (weeks start on Sunday) before the given day, earliest first. Empty
	 * when the day is a Sunday.
	 */
	public static ArrayList<CalendarDay> getFewDaysAgo(long day) {
		ArrayList<CalendarDay> days = new ArrayList<CalendarDay>();
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(day);
		int before = calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
		calendar.add(Calendar.DAY_OF_MONTH, -before);
		for (int i = 0; i < before; i++) {
			days.add(new CalendarDay(calendar.getTimeInMillis()));
			calendar.add(Calendar.DAY_OF_MONTH, 1);
		}
		return days;
	}

	/**
	 * How many days day lies after first (negative when it lies before). Only the dates count,
	 * not the times of day.
	 */
	public static int calculateDayPosition(CalendarDay first, CalendarDay day) {
		return (int) (dayNumber(day) - dayNumber(first));
	}

	/**
	 * The days from start to end, both included.
	 */
	public static ArrayList<CalendarDay> getDaysBetween(CalendarDay start, CalendarDay end) {
		ArrayList<CalendarDay> days = new ArrayList<CalendarDay>();
		int count = calculateDayPosition(start, end);
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(start.year, start.month, start.day);
		for (int i = 0; i <= count; i++) {
			days.add(new CalendarDay(calendar.getTimeInMillis()));
			calendar.add(Calendar.DAY_OF_MONTH, 1);
		}
		return days;
	}

	/**
	 * Whether both are the same date.
	 */
	public static boolean isSameDay(CalendarDay a, CalendarDay b) {
		return a.year == b.year && a.month == b.month && a.day == b.day;
	}

	private static long dayNumber(CalendarDay day) {
		Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		utc.clear();
		utc.set(day.year, day.month, day.day);
		return utc.getTimeInMillis() / DAY_MILLIS;
	}
}
