/*
 * Stand-in for an obfuscated class of the yixia camera SDK: the old recorder's record data. It is
 * made by the camera manager for one recording (a key and the recording's folder). The camera
 * manager records nothing (see com.yixia.camera.f), so it holds no segments: d(), the recorded
 * length in milliseconds, is 0, g(), the last segment, is null, and a(segment) has none to
 * remove. b() is the path of the finished video and c() the recording's folder.
 */
package com.yixia.camera.a;

import java.io.File;

public class a_2 {

	/** One recorded segment; o marks it for deletion. */
	public static class a_3 {
		public boolean o;
	}

	private final String key;
	private final String folder;

	public a_2(String key, String folder) {
		this.key = key;
		this.folder = folder;
	}

	public int d() {
		return 0;
	}

	public a_3 g() {
		return null;
	}

	public void a(a_3 segment) {
	}

	public String b() {
		return folder + File.separator + key + ".mp4";
	}

	public String c() {
		return folder;
	}
}
