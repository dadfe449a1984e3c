package com.zenronix.star.model;

/**
 * The recorder screens' name for {@link com.zenronix.star.bean.MediaItem}, which the publish screen
 * reads.
 */
public class MediaItem extends com.zenronix.star.bean.MediaItem {

	private static final long serialVersionUID = 1L;
}
