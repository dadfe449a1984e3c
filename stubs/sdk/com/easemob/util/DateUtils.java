/*
 * Stand-in for the easemob chat SDK's DateUtils: chat-style time labels. Today shows the time only,
 * yesterday "昨天" and the time, this year the month and day, older dates the full date.
 */
package com.easemob.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

	/** Two times closer than this count as one burst of messages. */
	private static final long CLOSE_ENOUGH_MILLIS = 30 * 1000;

	public static String getTimestampString(Date date) {
		Calendar now = Calendar.getInstance();
		Calendar then = Calendar.getInstance();
		then.setTime(date);
		String pattern;
		if (sameDay(now, then)) {
			pattern = "HH:mm";
		} else {
			now.add(Calendar.DAY_OF_YEAR, -1);
			if (sameDay(now, then)) {
				pattern = "昨天 HH:mm";
			} else if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)) {
				pattern = "M月d日 HH:mm";
			} else {
				pattern = "yyyy年M月d日 HH:mm";
			}
		}
		return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}

	public static boolean isCloseEnough(long time1, long time2) {
		return Math.abs(time1 - time2) < CLOSE_ENOUGH_MILLIS;
	}

	private static boolean sameDay(Calendar a, Calendar b) {
		return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
				&& a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
	}
}
