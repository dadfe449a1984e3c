package com.zenronix.star.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One hour of the time picker with the minutes it offers, both as the shown texts.
 */
public class CustomTimePickerBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String hours;
	private ArrayList<String> minutes;

	public String getHours() {
		return hours;
	}

	public void setHours(String hours) {
		this.hours = hours;
	}

	public ArrayList<String> getMinutes() {
		return minutes;
	}

	public void setMinutes(ArrayList<String> minutes) {
		this.minutes = minutes;
	}
}
