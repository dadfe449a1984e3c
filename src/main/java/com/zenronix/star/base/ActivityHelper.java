package com.zenronix.star.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the screens of one recording (the recorder and the import screen) so that they can be
 * closed together.
 */
public class ActivityHelper {

	private static final ActivityHelper INSTANCE = new ActivityHelper();
	private static final List<Activity> ACTIVITIES = new ArrayList<Activity>();

	public static ActivityHelper getInstance() {
		return INSTANCE;
	}

	/** Remembers the screen. */
	public static void addActivity(Activity activity) {
		if (!ACTIVITIES.contains(activity)) {
			ACTIVITIES.add(activity);
		}
	}

	/** Remembers the screen, as addActivity. */
	public static void track(Activity activity) {
		addActivity(activity);
	}

	/** Closes every remembered screen that is still open and forgets them. */
	public static void reset() {
		for (Activity activity : new ArrayList<Activity>(ACTIVITIES)) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		ACTIVITIES.clear();
	}

	/** Forgets the remembered screens without closing them. */
	public static void untrack() {
		ACTIVITIES.clear();
	}
}
