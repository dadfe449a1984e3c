package com.zenronix.star.bean;

import java.io.Serializable;

/**
 * One face (emoticon) of the bundled face file: its type, its icon (a drawable name) and the name
 * that stands for it in text.
 */
public class FaceInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String type;
	private String icon;
	private String name;

	public FaceInfo(String type, String icon, String name) {
		this.type = type;
		this.icon = icon;
		this.name = name;
	}

	public String getIcon() {
		return icon;
	}

	public String getName() {
		return name;
	}
}
