package com.ixvodex.star.results;

/**
 * A user taking part in an offline activity.
 */
public class OfflineUserData extends BaseUser {

	private static final long serialVersionUID = 1L;

	private String desc;
	private String artLabels;
	private Integer fans;

	public String getDesc() {
		return desc;
	}

	public String getArtLabels() {
		return artLabels;
	}

	public Integer getFans() {
		return fans;
	}
}
