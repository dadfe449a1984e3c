/*
 * Configures an AbDBHelper subclass with the app instance, a database file name, version 6 and
 * TribeData as its only entity class. It takes no uid.
 */
package com.zenronix.star.db.helper;

import com.ixvodex.star.results.TribeData;
import com.zenronix.star.StarApp;
import com.zenronix.star.db.orm.AbDBHelper;

/**
 * 
 * 圈子页
 */
public class CommunitiesPageCacheInsideHelper extends AbDBHelper {
	private final static int DBVERSION = 6;
	private final static String DBNAME = "pagecache_communites.db";
	private final static Class<?>[] clazz={TribeData.class};
	public CommunitiesPageCacheInsideHelper() {
		super(StarApp.getInstance(), DBNAME, null, DBVERSION, clazz);
	}
}
