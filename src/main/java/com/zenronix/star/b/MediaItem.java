package com.zenronix.star.b;

/**
 * The recorder's "object" extra as the older topic screen makes it: a topic link (type 1)
 * whose linked id is the topic's.
 */
public class MediaItem extends com.zenronix.star.model.MediaItem {

	private static final long serialVersionUID = 1L;

	public void setTopicId(Integer topicId) {
		setId(topicId != null ? topicId : 0);
	}
}
