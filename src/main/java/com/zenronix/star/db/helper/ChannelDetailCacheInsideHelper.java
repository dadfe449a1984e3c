/*
 * Configures an AbDBHelper subclass with the app instance, a database file name, version 4 and
 * three entity classes: ArtWorkData, ChannelArtData and TribeData. The caller's uid is passed
 * through to the superclass constructor.
 */
package com.zenronix.star.db.helper;

import com.ixvodex.star.results.ArtWorkData;
import com.ixvodex.star.results.ChannelArtData;
import com.ixvodex.star.results.TribeData;
import com.zenronix.star.StarApp;
import com.zenronix.star.db.orm.AbDBHelper;

/**
 * 
 * 频道详情页 频道基本信息(话题数)，频道内的作品列表
 * 
 */
public class ChannelDetailCacheInsideHelper extends AbDBHelper {
	private final static int DBVERSION = 4;
	private final static String DBNAME = "pagecache_channelDetail.db";
	private final static Class<?>[] clazz = { ArtWorkData.class, ChannelArtData.class, TribeData.class };

	public ChannelDetailCacheInsideHelper(String uid) {
		super(StarApp.getInstance(), DBNAME, null, DBVERSION, clazz, uid);
	}
}
