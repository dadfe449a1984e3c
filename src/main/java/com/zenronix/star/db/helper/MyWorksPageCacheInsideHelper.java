/*
 * Configures an AbDBHelper subclass with the app instance, a database file name, version 4 and the
 * entity classes ArtWorkData, ChannelData and TopicData. It takes no uid.
 */
package com.zenronix.star.db.helper;

import com.ixvodex.star.results.ArtWorkData;
import com.ixvodex.star.results.ChannelData;
import com.ixvodex.star.results.TopicData;
import com.zenronix.star.StarApp;
import com.zenronix.star.db.orm.AbDBHelper;

/**
 * 
 * 作品页 我的作品列表
 * 
 */
public class MyWorksPageCacheInsideHelper extends AbDBHelper {
	private final static int DBVERSION = 4;
	private final static String DBNAME = "pagecache_myWork.db";
	private final static Class<?>[] clazz={ArtWorkData.class,ChannelData.class,TopicData.class};
	public MyWorksPageCacheInsideHelper() {
		super(StarApp.getInstance(), DBNAME, null, DBVERSION,clazz);
	}
	
}
