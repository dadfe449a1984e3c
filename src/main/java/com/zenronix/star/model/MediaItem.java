package com.zenronix.star.model;

import java.io.Serializable;

/**
 * What a recording is made for, handed along as the recorder's "object" extra: the type of the
 * link (0 category, 1 topic, 2 activity) and the linked item's id.
 */
public class MediaItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private int type;
	private int id;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
}
