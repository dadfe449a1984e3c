/*
 * Stand-in for the yixia camera SDK's StringUtils.
 */
package com.yixia.camera.util;

public class StringUtils {

	/** True for null and for "". */
	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}
}
