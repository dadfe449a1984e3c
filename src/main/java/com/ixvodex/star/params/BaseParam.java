package com.ixvodex.star.params;

import java.io.Serializable;

/**
 * Common base of the request params. Subclasses read and set the id field directly.
 */
public class BaseParam implements Serializable {

	private static final long serialVersionUID = 1L;

	protected Integer id;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

}
