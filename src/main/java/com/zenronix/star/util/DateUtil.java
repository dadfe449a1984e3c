package com.zenronix.star.util;

import com.zenronix.star.bean.HourWithMinute;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date and time text for the screens. Times are milliseconds since 1970.
 */
public class DateUtil {

	public static final String dateFormatYMDHMS = "yyyy-MM-dd HH:mm:ss";
	public static final String dateFormatYMDHMS_zh = "yyyy年MM月dd日 HH:mm:ss";
	/** Month, day and time, e.g. "03-05 14:00"; ServiceRecorderAdapter reads these fixed places. */
	public static final String dateFormatYMDHM = "MM-dd HH:mm";
	public static final String dateFormatYMD = "yyyy-MM-dd";
	public static final String dateFormatYM = "yyyy-MM";
	/** Month and day, e.g. "10-12". */
	public static final String dateFormatM = "MM-dd";
	/** Month and day for display, e.g. "10月12日". */
	public static final String dateFormatMDV = "MM月dd日";
	public static final String dateFormatHM = "HH:mm";

	private static final long MINUTE = 60 * 1000L;
	private static final long HOUR = 60 * MINUTE;
	private static final long DAY = 24 * HOUR;

	private static final String[] WEEK_DAYS = { "日", "一", "二", "三", "四", "五", "六" };

	public static String getStringByFormat(long millis, String format) {
		return new SimpleDateFormat(format, Locale.CHINA).format(new Date(millis));
	}

	public static String getCurrentDate(String format) {
		return getStringByFormat(System.currentTimeMillis(), format);
	}

	/**
	 * The weekday of the time: type 1 gives the short form "周一", any other type "星期一".
	 */
	public static String getWeekNumber(long millis, int type) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(millis);
		String day = WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
		return (type == 1 ? "周" : "星期") + day;
	}

	/**
	 * Two digits, e.g. 5 gives "05" and 30 gives "30".
	 */
	public static String fillZero(int value) {
		return value < 10 ? "0" + value : String.valueOf(value);
	}

	/**
	 * How long ago the time was: "刚刚" under a minute, then minutes, hours and days (under a
	 * week), and the date after that.
	 */
	public static String friendly_times(long millis) {
		long diff = System.currentTimeMillis() - millis;
		if (diff < MINUTE) {
			return "刚刚";
		} else if (diff < HOUR) {
			return diff / MINUTE + "分钟前";
		} else if (diff < DAY) {
			return diff / HOUR + "小时前";
		} else if (diff < 7 * DAY) {
			return diff / DAY + "天前";
		}
		return getStringByFormat(millis, dateFormatYMD);
	}

	/**
	 * True when day first falls on an earlier date than day second (the time of day is not
	 * compared).
	 */
	public static boolean comparativeSizeDay(Calendar first, Calendar second) {
		if (first.get(Calendar.YEAR) != second.get(Calendar.YEAR)) {
			return first.get(Calendar.YEAR) < second.get(Calendar.YEAR);
		}
		return first.get(Calendar.DAY_OF_YEAR) < second.get(Calendar.DAY_OF_YEAR);
	}

	/**
	 * True when start is not before end, that is when the pair does not make a valid time span.
	 */
	public static boolean comparativeSizeDay(HourWithMinute start, HourWithMinute end) {
		int startMinutes = start.getHour() * 60 + start.getMinute();
		int endMinutes = end.getHour() * 60 + end.getMinute();
		return startMinutes >= endMinutes;
	}
}
