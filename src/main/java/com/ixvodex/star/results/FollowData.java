package com.ixvodex.star.results;

/**
 * A followed entry. type 3 is a channel and type 5 a user; a followed channel is also read as
 * its ChannelData.
 */
public class FollowData extends ChannelData {

	private static final long serialVersionUID = 1L;

	private Integer type;
	private boolean isVip;

	public Integer getType() {
		return type;
	}

	public boolean isVip() {
		return isVip;
	}
}
