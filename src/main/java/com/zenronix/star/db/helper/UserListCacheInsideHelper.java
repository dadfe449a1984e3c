/*
 * Configures an AbDBHelper subclass with the app instance, a database file name, version 6 and
 * FriendData as its only entity class. The uid is forwarded to the superclass.
 */
package com.zenronix.star.db.helper;

import com.zenronix.star.StarApp;
import com.zenronix.star.bean.FriendData;
import com.zenronix.star.db.orm.AbDBHelper;

public class UserListCacheInsideHelper extends AbDBHelper {
	private final static int DBVERSION = 6;
	private final static String DBNAME = "friends_userlist_cache.db";
	private final static Class<?>[] clazz = { FriendData.class };
	public UserListCacheInsideHelper(String uid) {
		super(StarApp.getInstance(), DBNAME, null, DBVERSION,clazz, uid);
	}
	
}
