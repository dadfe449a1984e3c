/*
 * Vote page payload that ISquareService.getVote(topicId) returns, holding title, links, pictures,
 * notes and two Integer flags.
 */
package com.ixvodex.star.results.vote;

import java.io.Serializable;
import java.util.List;

public class VoteData implements Serializable {

	private static final long serialVersionUID = 1L;

	private String title;
	private String url;
	private List<String> picts;
	private String notes;
	private String shareUrl;
	private Integer status;
	private Integer isSign;

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	/**
	 * Returns the stored list reference, not a copy, so edits made by the caller change this
	 * object.
	 */
	public List<String> getPicts() {
		return picts;
	}

	public String getNotes() {
		return notes;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public Integer getStatus() {
		return status;
	}

	public Integer getIsSign() {
		return isSign;
	}

}
