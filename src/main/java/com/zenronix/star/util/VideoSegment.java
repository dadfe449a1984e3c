package com.zenronix.star.util;

import android.graphics.Bitmap;

/**
 * One recorded (or imported) piece of video: its file, its length in milliseconds, and its cover
 * (a frame, and the file it is saved to).
 */
public class VideoSegment {

	public String path;
	public int duration;
	public String coverPath;
	public Bitmap coverBitmap;

	public VideoSegment(String path, int duration) {
		this.path = path;
		this.duration = duration;
	}
}
