package com.zenronix.star.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size in pixels and dp conversion, set once by init when the application starts. Also
 * keeps the MD5 of the watermark logos bundled in assets, which AssertService compares with its
 * copies on storage.
 */
public class LocalDisplay {

	public static int SCREEN_WIDTH_PIXELS;
	public static int SCREEN_HEIGHT_PIXELS;
	public static float SCREEN_DENSITY = 1;

	public static String LOGO_MD5;
	public static String LOGO_ONE_MD5;
	public static String LOGO_TWO_MD5;
	public static String LOGO_THREE_MD5;

	public static void init(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		SCREEN_WIDTH_PIXELS = dm.widthPixels;
		SCREEN_HEIGHT_PIXELS = dm.heightPixels;
		SCREEN_DENSITY = dm.density;
		LOGO_MD5 = assetMD5(context, "logo.png");
		LOGO_ONE_MD5 = assetMD5(context, "logo_one.png");
		LOGO_TWO_MD5 = assetMD5(context, "logo_two.png");
		LOGO_THREE_MD5 = assetMD5(context, "logo_three.png");
	}

	public static int dp2px(float dp) {
		return (int) (dp * SCREEN_DENSITY + 0.5f);
	}

	/**
	 * Lower-case hex MD5 of an asset, in the form FileUtil.getFileMD5 gives; null when the asset
	 * cannot be read.
	 */
	private static String assetMD5(Context context, String name) {
		try {
			return FileUtil.md5(context.getAssets().open(name));
		} catch (Exception e) {
			return null;
		}
	}
}
