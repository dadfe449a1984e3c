package com.zenronix.star.util;

import android.app.Activity;
import android.view.View;

import com.zenronix.star.shareManager.ShareUtil;

/**
 * The share board of the older screens, done by the app's ShareUtil: set the content, then show
 * the board over a view of the screen.
 */
public class ShareHelper {

	private static ShareHelper instance;

	private final Activity activity;
	private final ShareUtil shareUtil;

	private ShareHelper(Activity activity) {
		this.activity = activity;
		this.shareUtil = new ShareUtil(activity);
	}

	/**
	 * The helper of this activity; a new one when the last was made for another activity.
	 */
	public static ShareHelper getInstance(Activity activity) {
		if (instance == null || instance.activity != activity) {
			instance = new ShareHelper(activity);
		}
		return instance;
	}

	/**
	 * shareType is one of ShareUtil's SHARE_TYPE_* values; name goes into the share title.
	 */
	public void setShareContent(String url, String text, int shareType, String name, String pictureUrl) {
		shareUtil.setShareContent(url, text, shareType, name, pictureUrl);
	}

	public void setShareContent(String url, String text, int shareType, String name) {
		shareUtil.setShareContent(url, text, shareType, name, null);
	}

	public void showSharePopup(View parent) {
		shareUtil.postShare(parent);
	}

	public void show(View parent) {
		shareUtil.postShare(parent);
	}
}
