/*
 * Stand-in for the umeng social SDK's UMImage: the picture a share carries, given as a path/URL or
 * a bitmap. No share is ever made (see ShareAction), so the picture is not kept.
 */
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {

	public UMImage(Context context, String url) {
	}

	public UMImage(Context context, Bitmap bitmap) {
	}
}
