/*
 * Carries a work id, a user id, a charm count and an origin code. The class has no setters, so all
 * four come from the only constructor.
 */
package com.ixvodex.star.params;

import java.io.Serializable;

public class CharmParam implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer artId;
	private Integer userId;
	private Integer charms;
	private Integer origin;

	public CharmParam(Integer artId, Integer userId, Integer charms, Integer origin) {
		super();
		this.artId = artId;
		this.userId = userId;
		this.charms = charms;
		this.origin = origin;
	}

}
