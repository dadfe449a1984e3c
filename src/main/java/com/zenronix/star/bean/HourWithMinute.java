package com.zenronix.star.bean;

import java.io.Serializable;

/**
 * A time of day picked for one day of an appointment, as hour (0-23) and minute.
 */
public class HourWithMinute implements Serializable {
	private static final long serialVersionUID = 1L;
	private int hour;
	private int minute;

	public int getHour() {
		return hour;
	}

	public void setHour(int hour) {
		this.hour = hour;
	}

	public int getMinute() {
		return minute;
	}

	public void setMinute(int minute) {
		this.minute = minute;
	}
}
