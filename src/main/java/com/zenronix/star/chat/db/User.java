/*
 * A chat contact whose equality and hash use only the username, and whose string form is the nick,
 * or the username when nick is null.
 */
package com.zenronix.star.chat.db;

import com.easemob.chat.EMContact;

public class User extends EMContact {

	@Override
	public boolean equals(Object o) {
		return o == null || !(o instanceof User) ? false : getUsername().equals(((User) o).getUsername());
	}

	@Override
	public int hashCode() {
		return 17 * getUsername().hashCode();
	}

	@Override
	public String toString() {
		return nick == null ? username : nick;
	}
}
