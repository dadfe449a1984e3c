package com.zenronix.star.util;

import com.zenronix.star.StarApp;

/**
 * The MD5 checksums (lower-case hex) of the watermark pictures the app carries in its assets. A
 * copied watermark file is used only when its checksum matches; a picture that is missing gives
 * null, which matches nothing.
 */
public class ScreenUtil {

	public static final String LOGO_CHECKSUM = assetChecksum("logo.png");
	public static final String LOGO_ONE_CHECKSUM = assetChecksum("logo_one.png");
	public static final String LOGO_TWO_CHECKSUM = assetChecksum("logo_two.png");
	public static final String LOGO_THREE_CHECKSUM = assetChecksum("logo_three.png");

	private static String assetChecksum(String name) {
		StarApp app = StarApp.getInstance();
		if (app == null) {
			return null;
		}
		return LocalDisplay.assetMD5(app, name);
	}
}
