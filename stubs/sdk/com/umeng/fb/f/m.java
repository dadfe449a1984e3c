/*
 * Stand-in for an obfuscated class of the umeng feedback SDK: the user info sent with feedback.
 * a(map) sets the contact entries; c() returns them (null until set).
 */
package com.umeng.fb.f;

import java.util.Map;

public class m {

	private Map<String, String> contact;

	public Map<String, String> c() {
		return contact;
	}

	public void a(Map<String, String> contact) {
		this.contact = contact;
	}
}
