/*
 * Holds a list of ArtWorkData, a primitive int count that reads 0 when absent, and a nullable
 * Integer status; count is stored, not computed from the list size.
 */
package com.ixvodex.star.results;

import java.io.Serializable;
import java.util.List;

public class SquareArtData implements Serializable {

	private static final long serialVersionUID = 1L;

	private int count;
	private Integer status;
	private List<ArtWorkData> artWorks;

	public int getCount() {
		return count;
	}

	public Integer getStatus() {
		return status;
	}

	public List<ArtWorkData> getArtWorks() {
		return artWorks;
	}

}
