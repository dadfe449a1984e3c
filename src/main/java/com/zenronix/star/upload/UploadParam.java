package com.zenronix.star.upload;

import java.io.Serializable;

/**
 * A recording held for later, handed to the recorder as its "hold" extra so that it goes on from
 * it: the upload record's id, the recorded file and the segment info ("name,duration in ms").
 */
public class UploadParam implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String path;
	private String segmentInfo;

	public int getId() {
		return id;
	}

	public String getPath() {
		return path;
	}

	public String getSegmentInfo() {
		return segmentInfo;
	}
}
