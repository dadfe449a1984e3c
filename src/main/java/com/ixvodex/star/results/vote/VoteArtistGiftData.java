/*
 * One gift record for a voted artist, listed by ISquareService.getArtistGift; unlike in
 * VoteArtistData, votes here is a String, so parse it before any numeric use.
 */
package com.ixvodex.star.results.vote;

import java.io.Serializable;

public class VoteArtistGiftData implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer userId;
	private String name;
	private String photo;
	private String gift;
	private String desc;
	private Long time;
	private String votes;

	public Integer getUserId() {
		return userId;
	}

	public String getName() {
		return name;
	}

	public String getPhoto() {
		return photo;
	}

	public String getGift() {
		return gift;
	}

	public String getDesc() {
		return desc;
	}

	public Long getTime() {
		return time;
	}

	public String getVotes() {
		return votes;
	}

}
