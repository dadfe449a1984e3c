/*
 * Configures an AbDBHelper subclass with the app instance, the database file name, version 5 and
 * the entity classes SquareTopicData and OfflineActivityData. Its constructor takes no uid, unlike
 * the uid-taking helpers in this package.
 */
package com.zenronix.star.db.helper;

import com.ixvodex.star.results.OfflineActivityData;
import com.ixvodex.star.results.SquareTopicData;
import com.zenronix.star.StarApp;
import com.zenronix.star.db.orm.AbDBHelper;

public class ActivitysPageCacheInsideHelper extends AbDBHelper {
	private final static int DBVERSION = 5;
	private final static String DBNAME = "pagecache_activitys.db";
	private final static Class<?>[] clazz={SquareTopicData.class,OfflineActivityData.class};
	public ActivitysPageCacheInsideHelper() {
		super(StarApp.getInstance(), DBNAME, null, DBVERSION, clazz);
	}
	
}
