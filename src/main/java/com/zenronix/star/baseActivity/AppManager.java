package com.zenronix.star.baseActivity;

import android.app.Activity;

import com.zenronix.star.m.workshow.TalkDetailsActivity;
import com.zenronix.star.ui.CoverChangeActivity;
import com.zenronix.star.ui.DefaultCoversActivity;
import com.zenronix.star.ui.OnlineWorksListsActivity;

import java.util.Iterator;
import java.util.Stack;

/**
 * Keeps the activities of a multi-screen flow (ordering, paying, publishing) so the flow can
 * close them together when it ends, and the one open screen of each kind that a later screen
 * has to close.
 */
public class AppManager {

	private static AppManager sInstance;

	private final Stack<Activity> mActivityStack = new Stack<Activity>();

	private TalkDetailsActivity mTalkDetailsActivity;
	private CoverChangeActivity mCoverChangeActivity;
	private DefaultCoversActivity mDefaultCoversActivity;
	private OnlineWorksListsActivity mOnlineWorksListsActivity;

	private AppManager() {
	}

	public static synchronized AppManager getAppManager() {
		if (sInstance == null) {
			sInstance = new AppManager();
		}
		return sInstance;
	}

	public void addActivity(Activity activity) {
		mActivityStack.add(activity);
	}

	/**
	 * Finishes every kept activity of the class and forgets it.
	 */
	public void finishActivity(Class<?> cls) {
		Iterator<Activity> it = mActivityStack.iterator();
		while (it.hasNext()) {
			Activity activity = it.next();
			if (activity.getClass().equals(cls)) {
				it.remove();
				activity.finish();
			}
		}
	}

	/**
	 * Finishes every kept activity and empties the list.
	 */
	public void finishAllActivity() {
		for (Activity activity : mActivityStack) {
			if (activity != null && !activity.isFinishing()) {
				activity.finish();
			}
		}
		mActivityStack.clear();
	}

	public TalkDetailsActivity getTalkDetailActivity() {
		return mTalkDetailsActivity;
	}

	/**
	 * The open talk detail screen; null when it closes.
	 */
	public void setTalkDetailsActivity(TalkDetailsActivity activity) {
		mTalkDetailsActivity = activity;
	}

	public void setTalkDetailsActivityFinish() {
		if (mTalkDetailsActivity != null) {
			mTalkDetailsActivity.finish();
			mTalkDetailsActivity = null;
		}
	}

	public void setCoverChangeActivity(CoverChangeActivity activity) {
		mCoverChangeActivity = activity;
	}

	public void setCoverChangeActivityFinish() {
		if (mCoverChangeActivity != null) {
			mCoverChangeActivity.finish();
			mCoverChangeActivity = null;
		}
	}

	public void setDefaultCoversActivity(DefaultCoversActivity activity) {
		mDefaultCoversActivity = activity;
	}

	public void setDefaultCoversActivityFinish() {
		if (mDefaultCoversActivity != null) {
			mDefaultCoversActivity.finish();
			mDefaultCoversActivity = null;
		}
	}

	public void setOnlineWorksListsActivity(OnlineWorksListsActivity activity) {
		mOnlineWorksListsActivity = activity;
	}

	public void setOnlineWorksListsActivityFinish() {
		if (mOnlineWorksListsActivity != null) {
			mOnlineWorksListsActivity.finish();
			mOnlineWorksListsActivity = null;
		}
	}
}
