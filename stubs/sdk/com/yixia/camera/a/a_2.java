/*
 * Stand-in for an obfuscated class of the yixia camera SDK: the old recorder's record data. It is
 * made by the camera manager for one recording (a key and the recording's folder) and holds the
 * recorded segments in memory. d() is the recorded length in milliseconds, g() the last segment
 * (null when none), a(segment) removes a segment, b() the path of the finished video and c() the
 * recording's folder.
 */
package com.yixia.camera.a;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class a_2 {

	/** One recorded segment; o marks it for deletion. */
	public static class a_3 {
		public boolean o;
		int duration;
	}

	private final String key;
	private final String folder;
	private final List<a_3> segments = new ArrayList<a_3>();

	public a_2(String key, String folder) {
		this.key = key;
		this.folder = folder;
	}

	public int d() {
		int duration = 0;
		for (a_3 segment : segments) {
			duration += segment.duration;
		}
		return duration;
	}

	public a_3 g() {
		return segments.isEmpty() ? null : segments.get(segments.size() - 1);
	}

	public void a(a_3 segment) {
		segments.remove(segment);
	}

	public String b() {
		return folder + File.separator + key + ".mp4";
	}

	public String c() {
		return folder;
	}
}
