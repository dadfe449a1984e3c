package com.zenronix.star.util;

/**
 * Reads numbers from text.
 */
public class ParseUtils {

	/** The whole number in the text; null when the text is empty or not a number. */
	public static Integer toInteger(String text) {
		if (text == null || text.trim().length() == 0) {
			return null;
		}
		try {
			return Integer.valueOf(text.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}
}
