package com.zenronix.star.util;

import android.content.res.AssetManager;

import com.zenronix.star.StarApp;

import java.io.InputStream;
import java.security.MessageDigest;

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
		AssetManager assets = app.getAssets();
		InputStream in = null;
		try {
			in = assets.open(name);
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] buffer = new byte[8192];
			int read;
			while ((read = in.read(buffer)) != -1) {
				digest.update(buffer, 0, read);
			}
			return FileChecksum.toHex(digest.digest());
		} catch (Exception e) {
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception ignored) {
				}
			}
		}
	}
}
