/*
 * Stand-in for the umeng social SDK's UMShareAPI (third-party sign-in). No third-party client or
 * sign-in service is on the device, so no platform counts as installed, asking a platform for the
 * user's profile reports an error to the listener, and revoking an authorization completes at once
 * (there is none stored).
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {

	/** Action codes passed back to the listener. */
	private static final int ACTION_DELETE = 1;
	private static final int ACTION_GET_PROFILE = 2;

	private static UMShareAPI instance;

	private UMShareAPI() {
	}

	public static synchronized UMShareAPI get(Context context) {
		if (instance == null) {
			instance = new UMShareAPI();
		}
		return instance;
	}

	public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
		return false;
	}

	public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
		listener.onError(platform, ACTION_GET_PROFILE,
				new IllegalStateException(platform + " sign-in is not available"));
	}

	public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
		listener.onComplete(platform, ACTION_DELETE, null);
	}

	/** Results of a platform's sign-in screen; none is ever started. */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	/** Reports a QQ sign-in screen that went wrong; none is ever started. */
	public void HandleQQError(Activity activity, int requestCode, UMAuthListener listener) {
	}
}
