package com.zenronix.star.util;

/**
 * String helpers of the older screens; the newer ones use StrUtil.
 */
public class StringUtils {

	public static boolean isEmpty(String str) {
		return StrUtil.isEmpty(str);
	}

	/**
	 * The length of the text, 0 for null.
	 */
	public static int getLength(String str) {
		return str == null ? 0 : str.length();
	}

	public static String createFileName(Byte type) {
		return StrUtil.getFileName(type.byteValue());
	}
}
