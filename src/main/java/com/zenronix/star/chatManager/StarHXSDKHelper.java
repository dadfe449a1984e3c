package com.zenronix.star.chatManager;

import android.app.Activity;

import com.easemob.applib.controller.HXSDKHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's chat helper, made once when the app starts. Screens that show messages register
 * themselves while they are in the foreground (pushActivity in onResume, popActivity when they
 * leave), so the helper knows whether a chat screen is showing.
 */
public class StarHXSDKHelper extends HXSDKHelper {

	private final List<Activity> mActivities = new ArrayList<Activity>();

	public StarHXSDKHelper() {
		super();
	}

	/**
	 * Puts the activity on top of the foreground list; an activity is listed once.
	 */
	public synchronized void pushActivity(Activity activity) {
		mActivities.remove(activity);
		mActivities.add(0, activity);
	}

	public synchronized void popActivity(Activity activity) {
		mActivities.remove(activity);
	}
}
