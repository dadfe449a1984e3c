package com.zenronix.star.util;

/**
 * Base64 text of binary data, on one line (no line breaks), as sent in request parameters.
 */
public class Base64 {

	public static String encode(byte[] data) {
		return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
	}
}
