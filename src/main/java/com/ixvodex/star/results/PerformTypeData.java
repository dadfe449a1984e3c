/*
 * Read-only performance type with an id, a name and one picture in pic1; nothing in the class sets
 * them.
 */
package com.ixvodex.star.results;

import java.io.Serializable;

public class PerformTypeData implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer id;
	private String name;
	private String pic1;

	public Integer getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getPic1() {
		return pic1;
	}

}
