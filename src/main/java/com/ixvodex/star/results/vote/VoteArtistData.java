/*
 * Artist entry in the list that ISquareService.getVoteArtist returns; votes is the only field with
 * a setter, so it can be updated after the entry is filled.
 */
package com.ixvodex.star.results.vote;

import java.io.Serializable;

public class VoteArtistData implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer userId;
	private String name;
	private String photo;
	private Integer votes;

	public Integer getUserId() {
		return userId;
	}

	public String getName() {
		return name;
	}

	public String getPhoto() {
		return photo;
	}

	public Integer getVotes() {
		return votes;
	}

	public void setVotes(Integer votes) {
		this.votes = votes;
	}

}
