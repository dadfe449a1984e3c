package com.zenronix.star.bean;

import com.ixvodex.star.results.BaseUser;
import com.ixvodex.star.results.FrdData;
import com.zenronix.star.db.orm.annotation.Table;

/**
 * A user the current user chats with or follows: id, name, photo and vip flag (from BaseUser).
 * Also the table of the friends cache database.
 */
@Table(name = "friendData")
public class FriendData extends BaseUser {
	private static final long serialVersionUID = 1L;

	public FriendData() {
	}

	/**
	 * Copies the user fields of a friend returned by the server.
	 */
	public FriendData(FrdData data) {
		id = data.getId();
		name = data.getName();
		photo = data.getPhoto();
		sex = data.getSex();
		isVip = data.isVip();
	}
}
