/*
 * Holds content, cover and media strings. An instance is built either empty, for filling through
 * setters, or all at once through the three-argument constructor.
 */
package com.ixvodex.star.params;

import java.io.Serializable;

public class NoticeParam implements Serializable {

	private static final long serialVersionUID = 1L;

	private String content;
	private String cover;
	private String media;

	public NoticeParam() {
		super();
	}

	/**
	 * Arguments go in field order: content, cover, media. All three are Strings, so swapped
	 * positions still compile.
	 */
	public NoticeParam(String content, String cover, String media) {
		super();
		this.content = content;
		this.cover = cover;
		this.media = media;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getMedia() {
		return media;
	}

	public void setMedia(String media) {
		this.media = media;
	}

}
