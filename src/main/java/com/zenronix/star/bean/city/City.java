package com.zenronix.star.bean.city;

import java.io.Serializable;

/**
 * A city of a Province in the location picker, with its checked state in the list.
 */
public class City implements Serializable {
	private static final long serialVersionUID = 1L;
	private String name;
	private boolean isChecked;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setIsChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
}
