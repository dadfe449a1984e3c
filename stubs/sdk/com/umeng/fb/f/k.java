/*
 * Stand-in for an obfuscated class of the umeng feedback SDK: one reply in the feedback
 * conversation. a is the text, c who wrote it ("user_reply" or "dev_reply"), f the time in
 * milliseconds and g the send state ("sending", "sent", "not_sent").
 */
package com.umeng.fb.f;

public class k {

	public String a;
	public String c;
	public long f;
	public String g;
}
