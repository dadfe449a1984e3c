/*
 * Work posting request holding text, cover and media strings, a type code, channel, tribe and
 * topic ids, a local code and a list of talk ids. Every field is set only through its setter and
 * stays null until then.
 */
package com.ixvodex.star.params;

import java.io.Serializable;
import java.util.List;

public class WorkParam implements Serializable {

	private static final long serialVersionUID = 1L;

	private String content;
	private String cover;
	private String media;
	private Integer type;
	private Integer channelId;
	private Integer tribeId;
	private Integer topicId;
	private Integer local;
	/**
	 * The setter keeps the caller's list reference, so later edits to that list change what this
	 * object holds.
	 */
	private List<Integer> talkIds;

	public void setContent(String content) {
		this.content = content;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public void setMedia(String media) {
		this.media = media;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public void setChannelId(Integer channelId) {
		this.channelId = channelId;
	}

	public void setTribeId(Integer tribeId) {
		this.tribeId = tribeId;
	}

	public void setTopicId(Integer topicId) {
		this.topicId = topicId;
	}

	public void setLocal(Integer local) {
		this.local = local;
	}

	public void setTalkIds(List<Integer> talkIds) {
		this.talkIds = talkIds;
	}

}
