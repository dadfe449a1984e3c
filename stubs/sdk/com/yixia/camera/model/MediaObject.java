/*
 * Stand-in for the yixia camera SDK's MediaObject: one video being made, its output folder and its
 * parts (recorded or imported clips), held in memory in the order they were built. It is
 * Serializable so the app can keep it with an upload.
 */
package com.yixia.camera.model;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MediaObject implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String key;
	private final String outputDirectory;
	private final List<MediaPart> mediaParts = new ArrayList<MediaPart>();

	public MediaObject(String key, String outputDirectory) {
		this.key = key;
		this.outputDirectory = outputDirectory;
	}

	public String getOutputDirectory() {
		return outputDirectory;
	}

	/** Where a transcoded video of this object is written. */
	public String getOutputTempVideoPath() {
		return outputDirectory + File.separator + key + "_temp.mp4";
	}

	/** Adds a part made from an existing video file (the type of the part is not kept). */
	public MediaPart buildMediaPart(String mediaPath, int duration, int type) {
		MediaPart part = new MediaPart();
		part.mediaPath = mediaPath;
		part.duration = duration;
		mediaParts.add(part);
		return part;
	}

	/**
	 * Adds a part to be recorded, as a new file in the output folder named by its index and the
	 * suffix (no camera records here, so the camera id is not kept).
	 */
	public MediaPart buildMediaPart(int cameraId, String videoSuffix) {
		MediaPart part = new MediaPart();
		part.mediaPath = outputDirectory + File.separator + mediaParts.size() + videoSuffix;
		mediaParts.add(part);
		return part;
	}

	/** The part built last, or null when there is none. */
	public MediaPart getCurrentPart() {
		return mediaParts.isEmpty() ? null : mediaParts.get(mediaParts.size() - 1);
	}

	public List<MediaPart> getMediaParts() {
		return mediaParts;
	}

	public static class MediaPart implements Serializable {

		private static final long serialVersionUID = 1L;

		public String mediaPath;
		/** Lengths and times in milliseconds. */
		public int duration;
		public int startTime;
		public int endTime;
	}
}
