/*
 * Stand-in for the umeng social SDK's UMShareAPI (third-party sign-in). No third-party client or
 * sign-in service is on the device: each sign-in platform is one fixed account, set in ACCOUNTS
 * below, and counts as installed and signed in. Asking a platform for the user's profile answers on
 * the main thread with that account (its id under the platform's id key, the screen name, the
 * gender as "1" male / "0" female, the avatar url); a platform without an account reports an error.
 * Revoking an authorization completes at once (there is none stored).
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {

	/** The signed-in account of each platform: platform, id key, id, screen name, gender, avatar url. */
	private static final String[][] ACCOUNTS = {
			{"WEIXIN", "openid", "wx-openid-7001", "微信用户小周", "1", "https://avatar.invalid/wx/7001.png"},
			{"QQ", "uid", "qq-uid-7002", "QQ用户小吴", "0", "https://avatar.invalid/qq/7002.png"},
			{"SINA", "uid", "sina-uid-7003", "微博用户小郑", "1", "https://avatar.invalid/sina/7003.png"},
	};

	/** Action codes passed back to the listener. */
	private static final int ACTION_DELETE = 1;
	private static final int ACTION_GET_PROFILE = 2;

	private static UMShareAPI instance;

	private final Handler handler = new Handler(Looper.getMainLooper());

	private UMShareAPI() {
	}

	public static synchronized UMShareAPI get(Context context) {
		if (instance == null) {
			instance = new UMShareAPI();
		}
		return instance;
	}

	private static String[] account(SHARE_MEDIA platform) {
		for (String[] account : ACCOUNTS) {
			if (account[0].equals(platform.name())) {
				return account;
			}
		}
		return null;
	}

	public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
		return account(platform) != null;
	}

	public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
		final String[] account = account(platform);
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (account == null) {
					listener.onError(platform, ACTION_GET_PROFILE,
							new IllegalStateException(platform + " sign-in is not available"));
					return;
				}
				Map<String, String> data = new HashMap<String, String>();
				data.put(account[1], account[2]);
				data.put("screen_name", account[3]);
				data.put("gender", account[4]);
				data.put("profile_image_url", account[5]);
				listener.onComplete(platform, ACTION_GET_PROFILE, data);
			}
		});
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
