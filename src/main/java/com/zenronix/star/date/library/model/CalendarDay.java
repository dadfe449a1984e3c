package com.zenronix.star.date.library.model;

import com.zenronix.star.bean.HourWithMinute;

import java.io.Serializable;
import java.util.Calendar;

/**
 * One day of the calendar, with the start and end time picked for it (if any). The public fields
 * follow Calendar: month is zero-based (0 is January). getMonth() and the (year, month, day)
 * constructor use the month as shown, 1 to 12, like the date picker.
 */
public class CalendarDay implements Serializable {
	private static final long serialVersionUID = 1L;

	public int year;
	public int month;
	public int day;
	/** The day with the time of day it was made from. */
	public Calendar calendar;

	private HourWithMinute starTime;
	private HourWithMinute endTime;

	/**
	 * Now.
	 */
	public CalendarDay() {
		this(System.currentTimeMillis());
	}

	/**
	 * The day of the given time (milliseconds since 1970); calendar keeps the time of day.
	 */
	public CalendarDay(long timeInMillis) {
		calendar = Calendar.getInstance();
		calendar.setTimeInMillis(timeInMillis);
		setFields();
	}

	/**
	 * The day at 00:00; month runs from 1 to 12.
	 */
	public CalendarDay(int year, int month, int day) {
		calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(year, month - 1, day);
		setFields();
	}

	private void setFields() {
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);
	}

	public long getTime() {
		return calendar.getTimeInMillis();
	}

	public int getYear() {
		return year;
	}

	/**
	 * The month as shown, 1 to 12.
	 */
	public int getMonth() {
		return month + 1;
	}

	public int getDay() {
		return day;
	}

	public HourWithMinute getStarTime() {
		return starTime;
	}

	public void setStarTime(HourWithMinute starTime) {
		this.starTime = starTime;
	}

	public HourWithMinute getEndTime() {
		return endTime;
	}

	public void setEndTime(HourWithMinute endTime) {
		this.endTime = endTime;
	}

	/**
	 * This day at the start time; the start of the day when no start time is set.
	 */
	public long getStarTimeInMillis() {
		return timeOfDay(starTime);
	}

	/**
	 * This day at the end time; the start of the day when no end time is set.
	 */
	public long getEndTimeInMillis() {
		return timeOfDay(endTime);
	}

	private long timeOfDay(HourWithMinute time) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year, month, day);
		if (time != null) {
			c.set(Calendar.HOUR_OF_DAY, time.getHour());
			c.set(Calendar.MINUTE, time.getMinute());
		}
		return c.getTimeInMillis();
	}
}
