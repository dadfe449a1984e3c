/*
 * Read-only style id and name: no constructor or setter writes them, so both stay null until
 * deserialized.
 */
package com.ixvodex.star.results;

import java.io.Serializable;

/**
 * One style of an ArtistTypeData.
 */
public class ArtistStyleData implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer styleId;
	private String name;

	public Integer getStyleId() {
		return styleId;
	}

	public String getName() {
		return name;
	}
}
