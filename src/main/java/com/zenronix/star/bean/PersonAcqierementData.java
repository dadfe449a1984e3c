package com.zenronix.star.bean;

import java.io.Serializable;

/**
 * One choice in a single-choice list of the personal info screens.
 */
public class PersonAcqierementData implements Serializable {
	private static final long serialVersionUID = 1L;
	private String textName;
	private boolean isChecked;

	public String getTextName() {
		return textName;
	}

	public void setTextName(String textName) {
		this.textName = textName;
	}

	public void setIsChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
}
