/*
 * Configures an AbDBHelper subclass with the app instance, a database file name, version 4 and the
 * entity classes ArtWorkData, ChannelData and TopicData. It takes no uid and uses the same class
 * set as the my-works cache helper.
 */
package com.zenronix.star.db.helper;

import com.ixvodex.star.results.ArtWorkData;
import com.ixvodex.star.results.ChannelData;
import com.ixvodex.star.results.TopicData;
import com.zenronix.star.StarApp;
import com.zenronix.star.db.orm.AbDBHelper;

/**
 * 
 * 收藏页 收藏作品列表
 * 
 */
public class CollectionPageCacheInsideHelper extends AbDBHelper {
	private final static int DBVERSION = 4;
	private final static String DBNAME = "pagecache_collection.db";
	private final static Class<?>[] clazz={ArtWorkData.class,ChannelData.class,TopicData.class};
	public CollectionPageCacheInsideHelper() {
		super(StarApp.getInstance(), DBNAME, null, DBVERSION,clazz);
	}
	
}
