/*
 * Pairs a photo string with an action count; actCount starts at 0 and photo at null until set.
 */
package com.ixvodex.star.results;

import java.io.Serializable;

public class ActItemData implements Serializable {

	private static final long serialVersionUID = 1L;

	private String photo;
	private int actCount;

	public int getActCount() {
		return actCount;
	}

	public void setActCount(int actCount) {
		this.actCount = actCount;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}
}
