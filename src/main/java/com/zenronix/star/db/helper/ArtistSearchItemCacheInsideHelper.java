/*
 * Configures an AbDBHelper subclass with the app instance, a database file name, version 4 and the
 * single entity class UserArtistData. The caller's uid is forwarded as the last constructor
 * argument.
 */
package com.zenronix.star.db.helper;

import com.ixvodex.star.results.UserArtistData;
import com.zenronix.star.StarApp;
import com.zenronix.star.db.orm.AbDBHelper;

public class ArtistSearchItemCacheInsideHelper extends AbDBHelper {
	private final static int DBVERSION = 4;
	private final static String DBNAME = "pagecache_ArtistSearchItemCache.db";
	private final static Class<?>[] clazz = { UserArtistData.class };

	public ArtistSearchItemCacheInsideHelper(String uid) {
		super(StarApp.getInstance(), DBNAME, null, DBVERSION, clazz, uid);
	}
}
