package com.zenronix.star.util;

/**
 * The MD5 checksums (lower-case hex) of the watermark pictures the app carries in its assets, as
 * LocalDisplay.init read them when the application started. A copied watermark file is used only
 * when its checksum matches; a picture that is missing gives null, which matches nothing.
 */
public class ScreenUtil {

	public static final String LOGO_CHECKSUM = LocalDisplay.LOGO_MD5;
	public static final String LOGO_ONE_CHECKSUM = LocalDisplay.LOGO_ONE_MD5;
	public static final String LOGO_TWO_CHECKSUM = LocalDisplay.LOGO_TWO_MD5;
	public static final String LOGO_THREE_CHECKSUM = LocalDisplay.LOGO_THREE_MD5;
}
