/*
 * Configures an AbDBHelper subclass with the app instance, a database file name, version 4 and the
 * entity classes TribeData and ChannelData. The constructor takes no arguments and passes no uid.
 */
package com.zenronix.star.db.helper;

import com.ixvodex.star.results.ChannelData;
import com.ixvodex.star.results.TribeData;
import com.zenronix.star.StarApp;
import com.zenronix.star.db.orm.AbDBHelper;

/**
 * 
 * 频道列表页 创建者信息，频道列表
 * 
 */
public class ChannelListCacheInsideHelper extends AbDBHelper {
	private final static int DBVERSION = 4;
	private final static String DBNAME = "pagecache_channelList.db";
	private final static Class<?>[] clazz = { TribeData.class,ChannelData.class };
	public ChannelListCacheInsideHelper() {
		super(StarApp.getInstance(), DBNAME, null, DBVERSION, clazz);
	}
	
}
