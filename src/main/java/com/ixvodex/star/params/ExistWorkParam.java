/*
 * Extends BaseParam's id with text content and topic and tribe ids. Each is set through its own
 * setter and is null until then.
 */
package com.ixvodex.star.params;

public class ExistWorkParam extends BaseParam {

	private static final long serialVersionUID = 1L;

	private String content;
	private Integer topicId;
	private Integer tribeId;

	public void setContent(String content) {
		this.content = content;
	}

	public void setTopicId(Integer topicId) {
		this.topicId = topicId;
	}

	public void setTribeId(Integer tribeId) {
		this.tribeId = tribeId;
	}

}
