package com.zenronix.star.chatManager;

import com.zenronix.star.bean.FriendData;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Names and photos of the people the user chats with, kept in memory by user id so the chat
 * screens can show them.
 */
public class UserInfoManager {

	private static UserInfoManager sInstance;

	private final Map<Integer, FriendData> mUsers = new ConcurrentHashMap<Integer, FriendData>();

	private UserInfoManager() {
	}

	public static synchronized UserInfoManager getInstance() {
		if (sInstance == null) {
			sInstance = new UserInfoManager();
		}
		return sInstance;
	}

	/**
	 * Stores the user, replacing what was kept for the same id. A user without id is ignored.
	 */
	public void saveOrUpdate(FriendData friendData) {
		if (friendData != null && friendData.getId() != null) {
			mUsers.put(friendData.getId(), friendData);
		}
	}

	public boolean isDataExistMem(Integer userId) {
		return userId != null && mUsers.containsKey(userId);
	}
}
