/*
 * One category with an id, a name and a list of ArtStyleData entries, all read and written through
 * getters and setters.
 */
package com.ixvodex.star.results;

import java.io.Serializable;
import java.util.List;

/**
 * 才艺类别, with its styles.
 */
public class ArtLabelData implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer id;
	private String name;
	private List<ArtStyleData> styles;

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

	public List<ArtStyleData> getStyles() {
		return styles;
	}

	/**
	 * The setter stores the given list reference itself, so edits made through getStyles also
	 * reach the caller's list.
	 */
	public void setStyles(List<ArtStyleData> styles) {
		this.styles = styles;
	}
}
