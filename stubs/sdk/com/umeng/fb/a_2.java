/*
 * Stand-in for an obfuscated class of the umeng feedback SDK: the feedback agent (made with the
 * screen's context). a(info) attaches the user's contact info, which only the feedback service
 * would read (it is not rebuilt), so it is not kept; a() returns the feedback conversation, one
 * per app run, kept in memory.
 */
package com.umeng.fb;

import android.content.Context;

import com.umeng.fb.f.m;

public class a_2 {

	private static final com.umeng.fb.f.a_2 conversation = new com.umeng.fb.f.a_2();

	public a_2(Context context) {
	}

	public void a(m userInfo) {
	}

	public com.umeng.fb.f.a_2 a() {
		return conversation;
	}
}
