/*
 * Carries an upload's task id, object keys and file paths as a serializable bean with plain
 * getters and setters, so it can be passed between components or written out whole.
 */
package com.zenronix.star.model;

import java.io.Serializable;

/**
 * 视频 图片 上传实体类
 * */
public class UpLoadParam implements Serializable {

	/**
	 * Fixed explicitly, so serialized copies still load after compatible field changes instead of
	 * failing on a recomputed id.
	 */
	private static final long serialVersionUID = 1L;

	private String taskTime;
	private String objectkey = null;
	private String filePath = null;
	private String Cobjectkey;
	private String cFilePath = null;

	public String getTaskTime() {
		return taskTime;
	}

	public void setTaskTime(String taskTime) {
		this.taskTime = taskTime;
	}

	public String getObjectkey() {
		return objectkey;
	}

	public void setObjectkey(String objectkey) {
		this.objectkey = objectkey;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getCobjectkey() {
		return Cobjectkey;
	}

	/**
	 * Assigns the capitalised field directly; because the parameter name is lower case, no this
	 * qualifier is needed.
	 */
	public void setCobjectkey(String cobjectkey) {
		Cobjectkey = cobjectkey;
	}

	public String getcFilePath() {
		return cFilePath;
	}

	public void setcFilePath(String cFilePath) {
		this.cFilePath = cFilePath;
	}

	/**
	 * Prints both key and path pairs but not taskTime.
	 */
	@Override
	public String toString() {
		return "UpLoadParam [objectkey=" + objectkey + ", filePath=" + filePath
				+ ", Cobjectkey=" + Cobjectkey + ", cFilePath=" + cFilePath
				+ "]";
	}

}
