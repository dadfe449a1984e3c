/*
 * Stand-in for the umeng social SDK's ShareAction: collects the share content and platform. No
 * share client is on the device, so share() reports an error (platform unavailable) to the
 * callback; of the content, only the title and link that the error names are kept.
 */
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {

	private String title;
	private String targetUrl;
	private SHARE_MEDIA platform;
	private UMShareListener callback;

	public ShareAction(Activity activity) {
	}

	/** The text would go to the share client; the error names only the title and link. */
	public ShareAction withText(String text) {
		return this;
	}

	public ShareAction withTitle(String title) {
		this.title = title;
		return this;
	}

	/** The picture would go to the share client; the error names only the title and link. */
	public ShareAction withMedia(UMImage media) {
		return this;
	}

	public ShareAction withTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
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
			callback.onError(platform, new IllegalStateException("no " + platform + " client to share \""
					+ title + "\" (" + targetUrl + ") with"));
		}
	}
}
