/*
 * Read-only gift record with the giver as a BaseUser, the gift's picture, a description and a
 * boxed Long time that may be null.
 */
package com.ixvodex.star.results;

import java.io.Serializable;

public class UserGiftData implements Serializable {

	private static final long serialVersionUID = 1L;

	private BaseUser giver;
	private String giftPicture;
	private String desc;
	private Long time;

	public BaseUser getGiver() {
		return giver;
	}

	public String getGiftPicture() {
		return giftPicture;
	}

	public String getDesc() {
		return desc;
	}

	public Long getTime() {
		return time;
	}

}
