package com.ixvodex.star.results;

import java.io.Serializable;

/**
 * A bank that cards can be bound to.
 */
public class BankData implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer id;
	private String name;
	private String icon;

	public Integer getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getIcon() {
		return icon;
	}
}
