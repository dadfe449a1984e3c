package com.zenronix.star.model;

import java.io.Serializable;

/**
 * A work kept for sharing, reopened for editing as the "edit" extra of the share screen: the
 * media type (1 photo, 2 audio, 3 video), the file and its cover (path and name), the title, the
 * category and sub-category, and the id of its upload record.
 */
public class ShareItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private int type;
	private String filePath;
	private String fileName;
	private String coverPath;
	private String coverName;
	private String title;
	private Integer categoryId;
	private Integer subCategoryId;
	private Integer uploadId;

	public int getType() {
		return type;
	}

	public String getFilePath() {
		return filePath;
	}

	public String getFileName() {
		return fileName;
	}

	public String getCoverPath() {
		return coverPath;
	}

	public String getCoverName() {
		return coverName;
	}

	public String getTitle() {
		return title;
	}

	public Integer getCategoryId() {
		return categoryId;
	}

	public Integer getSubCategoryId() {
		return subCategoryId;
	}

	public Integer getUploadId() {
		return uploadId;
	}
}
