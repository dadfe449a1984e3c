package com.zenronix.star.base;

import android.util.Log;

import com.yixia.camera.a.a_2;

/**
 * Base of the older recording screens: the record data of a recording and, for the log, the
 * page's type and the note written when it closes.
 */
public abstract class BaseActivity3 extends BaseActivity {

	/**
	 * The record data of the recording kept in the folder; null when there is no folder.
	 */
	protected a_2 loadRecordData(String folder) {
		return folder == null ? null : reloadRecordData(folder);
	}

	/** The page's type; 0 for a plain page. */
	protected int getPageType() {
		return 0;
	}

	/** Written to the log when the page closes; null writes nothing. */
	protected String getClosedMessage() {
		return null;
	}

	@Override
	protected void onDestroy() {
		String message = getClosedMessage();
		if (message != null) {
			Log.d(getClass().getSimpleName(), message + " (page type " + getPageType() + ")");
		}
		super.onDestroy();
	}
}
