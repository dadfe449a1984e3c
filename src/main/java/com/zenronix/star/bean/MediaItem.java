package com.zenronix.star.bean;

import java.io.Serializable;

/**
 * What a work is published for, handed along as the "object" extra: the type of the link (0
 * category, 1 topic, 2 activity) and the linked item's id.
 */
public class MediaItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private int type;
	private int id;

	public int getType() {
		return type;
	}

	public int getId() {
		return id;
	}
}
