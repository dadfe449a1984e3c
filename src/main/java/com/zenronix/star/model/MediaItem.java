package com.zenronix.star.model;

/**
 * The recorder screens' name for {@link com.zenronix.star.bean.MediaItem}, which the publish screen
 * reads.
 */
public class MediaItem extends com.zenronix.star.bean.MediaItem {

	private static final long serialVersionUID = 1L;

	/**
	 * As the older topic screen makes the recorder's "object" extra: a topic link (type 1) whose
	 * linked id is the topic's.
	 */
	public void setTopicId(Integer topicId) {
		setId(topicId != null ? topicId : 0);
	}
}
