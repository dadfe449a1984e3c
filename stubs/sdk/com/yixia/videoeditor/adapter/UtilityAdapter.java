/*
 * Stand-in for the yixia SDK's native UtilityAdapter. No FFmpeg command ever runs in the
 * background here (see FFMpegUtils), so none is found running and there is none to kill. The
 * rotation is read with MediaMetadataRetriever.
 */
package com.yixia.videoeditor.adapter;

import android.media.MediaMetadataRetriever;

public class UtilityAdapter {

	/** Obfuscated call the old recorder makes when it resumes and pauses; there is no native session to set up. */
	public static void c() {
	}

	/** Obfuscated call the old recorder makes when it resumes; there is no native session to set up. */
	public static void b() {
	}

	public static boolean FFmpegIsRunning(String tag) {
		return false;
	}

	public static void FFmpegKill(String tag) {
	}

	/** The video's rotation in degrees, 0 when it cannot be read. */
	public static int VideoGetMetadataRotate(String videoPath) {
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(videoPath);
			String rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
			return rotation == null ? 0 : Integer.parseInt(rotation);
		} catch (Exception e) {
			return 0;
		} finally {
			try {
				retriever.release();
			} catch (Exception ignored) {
			}
		}
	}
}
