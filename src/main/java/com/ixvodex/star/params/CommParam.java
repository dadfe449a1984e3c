/*
 * Comment request fields: a work id, a comment id, the text and an origin code. Each is filled by
 * its own setter, and all start as null.
 */
package com.ixvodex.star.params;

import java.io.Serializable;

public class CommParam implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer artId;
	private Integer commId;
	private String content;
	private Integer origin;

	public void setArtId(Integer artId) {
		this.artId = artId;
	}

	public void setCommId(Integer commId) {
		this.commId = commId;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setOrigin(Integer origin) {
		this.origin = origin;
	}

}
