/*
 * Stand-in for the umeng social SDK's ShareAction: collects the share content and platform. No
 * share client is on the device, so share() hands the content to nobody and reports the share
 * done for the platform picked, on the main thread, as a client would once back in the app.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {

	private SHARE_MEDIA platform;
	private UMShareListener callback;

	public ShareAction(Activity activity) {
	}

	/** The text would go to the share client; there is none. */
	public ShareAction withText(String text) {
		return this;
	}

	/** The title would go to the share client; there is none. */
	public ShareAction withTitle(String title) {
		return this;
	}

	/** The picture would go to the share client; there is none. */
	public ShareAction withMedia(UMImage media) {
		return this;
	}

	/** The link would go to the share client; there is none. */
	public ShareAction withTargetUrl(String targetUrl) {
		return this;
	}

	public ShareAction setPlatform(SHARE_MEDIA platform) {
		this.platform = platform;
		return this;
	}

	public ShareAction setCallback(UMShareListener callback) {
		this.callback = callback;
		return this;
	}

	public void share() {
		if (callback != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					callback.onResult(platform);
				}
			});
		}
	}
}
