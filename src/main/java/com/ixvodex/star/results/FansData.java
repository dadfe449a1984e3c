/*
 * Holds three boxed counts; each is null rather than 0 until set, so callers that unbox them must
 * check for null first.
 */
package com.ixvodex.star.results;

import java.io.Serializable;

public class FansData implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer followMes; // 主动关注我的
	private Integer myFollows; // 我主动关注的
	private Integer artCounts; // 作品数量

	public Integer getFollowMes() {
		return followMes;
	}

	public void setFollowMes(Integer followMes) {
		this.followMes = followMes;
	}

	public Integer getMyFollows() {
		return myFollows;
	}

	public void setMyFollows(Integer myFollows) {
		this.myFollows = myFollows;
	}

	public Integer getArtCounts() {
		return artCounts;
	}

	public void setArtCounts(Integer artCounts) {
		this.artCounts = artCounts;
	}
}
