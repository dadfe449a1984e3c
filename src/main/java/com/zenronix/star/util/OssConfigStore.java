package com.zenronix.star.util;

import android.content.Context;

import com.ixvodex.star.results.OssData;

/**
 * The stored OSS upload credentials, as the older screens read them; they are kept with the
 * user's preferences (PreferenceCacheHelper).
 */
public class OssConfigStore {

	public static OssData getOssData(Context context) {
		return PreferenceCacheHelper.getUserOSS(context);
	}
}
