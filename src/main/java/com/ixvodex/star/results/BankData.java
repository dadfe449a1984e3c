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

	public void setId(Integer id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}
}
