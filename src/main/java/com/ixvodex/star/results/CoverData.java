package com.ixvodex.star.results;

import java.io.Serializable;

/**
 * A user's cover picture and cover media.
 */
public class CoverData implements Serializable {

	private static final long serialVersionUID = 1L;

	private String cover;
	private String media;

	public String getCover() {
		return cover;
	}

	public String getMedia() {
		return media;
	}
}
