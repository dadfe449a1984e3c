/*
 * Plain id and name pair with getters and setters, listed under an ArtLabelData.
 */
package com.ixvodex.star.results;

import java.io.Serializable;

/**
 * One style of an ArtLabelData.
 */
public class ArtStyleData implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * id is a boxed Integer, so an unset id reads as null.
	 */
	private Integer id;
	private String name;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
