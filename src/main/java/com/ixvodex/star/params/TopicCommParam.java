/*
 * Comment request for a topic: a topic id, a comment id and the text. Each is set by its own
 * setter and is null until then.
 */
package com.ixvodex.star.params;

import java.io.Serializable;

public class TopicCommParam implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer topicId;
	private Integer commId;
	private String content;

	public void setTopicId(Integer topicId) {
		this.topicId = topicId;
	}

	public void setCommId(Integer commId) {
		this.commId = commId;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
