/*
 * Stand-in for the easemob chat SDK's EMContact: a chat user, known by user name and optional
 * nick (the app's chat.db.User extends it).
 */
package com.easemob.chat;

public class EMContact {

	protected String username;
	protected String nick;

	public String getUsername() {
		return username;
	}
}
