/*
 * Read-only update notice with a version string, an Integer flag, content text, a download link
 * and an md5 string. The class only holds these values and does not compare versions or check the
 * md5.
 */
package com.ixvodex.star.results;

import java.io.Serializable;

public class VersionUpData implements Serializable {

	private static final long serialVersionUID = 1L;

	private String version;
	private Integer flag;
	private String content;
	private String downLoad;
	private String md5;

	public String getVersion() {
		return version;
	}

	public Integer getFlag() {
		return flag;
	}

	public String getContent() {
		return content;
	}

	public String getDownLoad() {
		return downLoad;
	}

	public String getMd5() {
		return md5;
	}

}
