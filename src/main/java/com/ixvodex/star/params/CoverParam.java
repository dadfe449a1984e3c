/*
 * Adds cover and media strings, each with a getter and a setter, to the id inherited from
 * BaseParam.
 */
package com.ixvodex.star.params;

public class CoverParam extends BaseParam {

	private static final long serialVersionUID = 1L;

	private String cover;
	private String media;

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
