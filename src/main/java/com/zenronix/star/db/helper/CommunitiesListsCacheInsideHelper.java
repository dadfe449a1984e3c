/*
 * Configures an AbDBHelper subclass with the app instance, a database file name, version 10 and
 * four entity classes: ArtWorkData, TopicData, TalkData and ChannelData. The uid given to its
 * constructor is forwarded unchanged to AbDBHelper.
 */
package com.zenronix.star.db.helper;

import com.ixvodex.star.results.ArtWorkData;
import com.ixvodex.star.results.ChannelData;
import com.ixvodex.star.results.TopicData;
import com.ixvodex.star.results.talk.TalkData;
import com.zenronix.star.StarApp;
import com.zenronix.star.db.orm.AbDBHelper;

public class CommunitiesListsCacheInsideHelper extends AbDBHelper {
	private final static int DBVERSION = 10;
	private final static String DBNAME = "pagecache_CommunitiesLists.db";
	private final static Class<?>[] clazz={ArtWorkData.class,TopicData.class,TalkData.class,ChannelData.class};
	public CommunitiesListsCacheInsideHelper(String uid) {
		super(StarApp.getInstance(), DBNAME, null, DBVERSION, clazz, uid);
	}
	
}
