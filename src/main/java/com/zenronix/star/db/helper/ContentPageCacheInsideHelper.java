/*
 * Configures an AbDBHelper subclass with the app instance, a database file name and version 4. It
 * lists four entity classes: ProvCityData, ArtistTypeGroupData, ArtistTypeData and BannerData. The
 * constructor takes no arguments and passes no uid.
 */
package com.zenronix.star.db.helper;

import com.ixvodex.star.results.ArtistTypeData;
import com.ixvodex.star.results.ArtistTypeGroupData;
import com.ixvodex.star.results.BannerData;
import com.ixvodex.star.results.ProvCityData;
import com.zenronix.star.StarApp;
import com.zenronix.star.db.orm.AbDBHelper;

/**
 * 
 * 作品页 
 * 同城用户
 * 作品列表轮播 banner
 * 
 */
public class ContentPageCacheInsideHelper extends AbDBHelper {
	private final static int DBVERSION = 4;
	private final static String DBNAME = "pagecache_content.db";
	private final static Class<?>[] clazz={ProvCityData.class,ArtistTypeGroupData.class,ArtistTypeData.class,BannerData.class};
	public ContentPageCacheInsideHelper() {
		super(StarApp.getInstance(), DBNAME, null, DBVERSION, clazz);
	}
}
