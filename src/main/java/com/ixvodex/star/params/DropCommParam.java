/*
 * Pairs an article id with a comment id, set either through the two-argument constructor or
 * through the setters; both stay null under the no-argument constructor.
 */
package com.ixvodex.star.params;

import java.io.Serializable;

public class DropCommParam implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private Integer artId;
	private Integer commId;

	public DropCommParam() {
		super();
	}
	
	public DropCommParam(Integer artId, Integer commId) {
		super();
		this.artId = artId;
		this.commId = commId;
	}

	public Integer getArtId() {
		return artId;
	}

	public void setArtId(Integer artId) {
		this.artId = artId;
	}

	public Integer getCommId() {
		return commId;
	}

	public void setCommId(Integer commId) {
		this.commId = commId;
	}
	
}
