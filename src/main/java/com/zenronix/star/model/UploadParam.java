/*
 * Serializable holder for one work's upload data, set and read field by field through plain
 * accessors that store values without checking them. The boxed Integer fields are null until set,
 * while the int fields read 0 until set.
 */
package com.zenronix.star.model;

import java.io.Serializable;

/**
 * A work of the older publish screens, to be uploaded or kept as a draft: its media and cover
 * (file name, upload key and path), the media type (1 photo, 2 audio, 3 video), the text, the
 * category, topic or activity it is linked to (tagType 0, 1 or 2), and the upload state.
 */
public class UploadParam implements Serializable {

	/**
	 * The fixed value lets serialized objects still read back after compatible field changes;
	 * fields added since then come back at their defaults, and removed ones are skipped.
	 */
	private static final long serialVersionUID = 1L;

	private int id;
	/**
	 * Null until set, unlike the int fields, so unboxing it without a null check throws.
	 */
	private Integer localFlag;
	private Integer categoryId;
	private Integer topicId;
	private Integer activityId;
	/**
	 * Kept as a String, so the 0, 1 or 2 tag codes of the class description are stored as text.
	 */
	private String tagType;
	private String coverName;
	private String coverKey;
	private String coverPath;
	private String mediaName;
	private String mediaKey;
	private String mediaPath;
	/**
	 * A plain int, so an unset media type reads 0, which is none of the codes 1 to 3.
	 */
	private int mediaType;
	private String description;
	/**
	 * Stored as given; this class imposes no format on it.
	 */
	private String createTime;
	private int uploadMode;
	private int state;
	/**
	 * No range is enforced here; any int is stored as given.
	 */
	private int progress;
	private int talentType;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public Integer getLocalFlag() {
		return localFlag;
	}

	public void setLocalFlag(Integer localFlag) {
		this.localFlag = localFlag;
	}

	public Integer getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(Integer categoryId) {
		this.categoryId = categoryId;
	}

	public Integer getTopicId() {
		return topicId;
	}

	public void setTopicId(Integer topicId) {
		this.topicId = topicId;
	}

	public Integer getActivityId() {
		return activityId;
	}

	public void setActivityId(Integer activityId) {
		this.activityId = activityId;
	}

	public void setTagType(String tagType) {
		this.tagType = tagType;
	}

	public String getCoverName() {
		return coverName;
	}

	public void setCoverName(String coverName) {
		this.coverName = coverName;
	}

	public void setCoverKey(String coverKey) {
		this.coverKey = coverKey;
	}

	public String getCoverPath() {
		return coverPath;
	}

	public void setCoverPath(String coverPath) {
		this.coverPath = coverPath;
	}

	public String getMediaName() {
		return mediaName;
	}

	public void setMediaName(String mediaName) {
		this.mediaName = mediaName;
	}

	public void setMediaKey(String mediaKey) {
		this.mediaKey = mediaKey;
	}

	public String getMediaPath() {
		return mediaPath;
	}

	public void setMediaPath(String mediaPath) {
		this.mediaPath = mediaPath;
	}

	public int getMediaType() {
		return mediaType;
	}

	public void setMediaType(int mediaType) {
		this.mediaType = mediaType;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setUploadMode(int uploadMode) {
		this.uploadMode = uploadMode;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public int getTalentType() {
		return talentType;
	}

	public void setTalentType(int talentType) {
		this.talentType = talentType;
	}
}
