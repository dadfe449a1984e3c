package com.zenronix.star.upload;

import java.io.Serializable;

/**
 * A file to share (upload): its name (the key it is stored under), its path on the device, the
 * media type (1 picture, 2 audio, 3 video, 4 photo), and where and for what it is stored.
 */
public class ShareItem implements Serializable {
	private static final long serialVersionUID = 1L;
	private String fileName;
	private String filePath;
	private Integer mediaType;
	private Integer storageType;
	private Integer businessType;
	/** Of a held recording: its upload id, the video and its cover, and "name,duration in ms". */
	private Integer id;
	private String videoUrl;
	private String coverUrl;
	private String videoInfo;

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public Integer getMediaType() {
		return mediaType;
	}

	public void setMediaType(Integer mediaType) {
		this.mediaType = mediaType;
	}

	public void setStorageType(Integer storageType) {
		this.storageType = storageType;
	}

	public void setBusinessType(Integer businessType) {
		this.businessType = businessType;
	}

	public Integer getId() {
		return id;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public String getCoverUrl() {
		return coverUrl;
	}

	public String getVideoInfo() {
		return videoInfo;
	}
}
