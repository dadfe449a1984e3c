package com.zenronix.star.bean;

import java.io.Serializable;

/**
 * What a recording or a work is made for, handed along as the "object" extra: the type of the
 * link (0 category, 1 topic, 2 activity) and the linked item's id. The recorder screens and the
 * older topic screen make it as its subclass model.MediaItem.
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
