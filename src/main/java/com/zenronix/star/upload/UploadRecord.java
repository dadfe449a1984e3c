package com.zenronix.star.upload;

import java.io.Serializable;

/**
 * An imported video to be uploaded or kept as a draft: the video and its cover (name, upload
 * name and path), the file type (3 video), the category, topic or activity it is linked to (first,
 * second or third link id; linkType 0, 1 or 2), the upload record it replaces, and the upload
 * state, step and progress.
 */
public class UploadRecord implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer firstLinkId;
	private Integer secondLinkId;
	private Integer thirdLinkId;
	private String linkType;
	private int uploadTableId;
	private String coverName;
	private String coverUploadName;
	private String coverPath;
	private String videoPath;
	private String videoName;
	private String videoUploadPath;
	private int talentType;
	private int fileType;
	private String createTime;
	private int uploadState;
	private int uploadStep;
	private int progress;

	public Integer getFirstLinkId() {
		return firstLinkId;
	}

	public void setFirstLinkId(Integer firstLinkId) {
		this.firstLinkId = firstLinkId;
	}

	public Integer getSecondLinkId() {
		return secondLinkId;
	}

	public void setSecondLinkId(Integer secondLinkId) {
		this.secondLinkId = secondLinkId;
	}

	public void setThirdLinkId(Integer thirdLinkId) {
		this.thirdLinkId = thirdLinkId;
	}

	public void setLinkType(String linkType) {
		this.linkType = linkType;
	}

	public void setUploadTableId(int uploadTableId) {
		this.uploadTableId = uploadTableId;
	}

	public String getCoverName() {
		return coverName;
	}

	public void setCoverName(String coverName) {
		this.coverName = coverName;
	}

	public void setCoverUploadName(String coverUploadName) {
		this.coverUploadName = coverUploadName;
	}

	public String getCoverPath() {
		return coverPath;
	}

	public void setCoverPath(String coverPath) {
		this.coverPath = coverPath;
	}

	public String getVideoPath() {
		return videoPath;
	}

	public void setVideoPath(String videoPath) {
		this.videoPath = videoPath;
	}

	public String getVideoName() {
		return videoName;
	}

	public void setVideoName(String videoName) {
		this.videoName = videoName;
	}

	public void setVideoUploadPath(String videoUploadPath) {
		this.videoUploadPath = videoUploadPath;
	}

	public int getTalentType() {
		return talentType;
	}

	public void setTalentType(int talentType) {
		this.talentType = talentType;
	}

	public int getFileType() {
		return fileType;
	}

	public void setFileType(int fileType) {
		this.fileType = fileType;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setUploadState(int uploadState) {
		this.uploadState = uploadState;
	}

	public void setUploadStep(int uploadStep) {
		this.uploadStep = uploadStep;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}
}
