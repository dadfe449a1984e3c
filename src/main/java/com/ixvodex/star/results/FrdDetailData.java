/*
 * Extends UserBaseInfo with a charm total, counts of works, follows and fans, and a list of
 * ArtWorkData; the counts are stored apart from the list, so artWorkCount need not match the
 * list's size.
 */
package com.ixvodex.star.results;

import java.util.ArrayList;
import java.util.List;

public class FrdDetailData extends UserBaseInfo {

	private static final long serialVersionUID = 1L;

	private Integer charms;
	private int artWorkCount;
	private int follows;
	private int fans;
	private List<ArtWorkData> artWorks;
	
	public Integer getCharms() {
		return charms;
	}

	public void setCharms(Integer charms) {
		this.charms = charms;
	}

	public int getArtWorkCount() {
		return artWorkCount;
	}

	public void setArtWorkCount(int artWorkCount) {
		this.artWorkCount = artWorkCount;
	}

	public int getFollows() {
		return follows;
	}

	public void setFollows(int follows) {
		this.follows = follows;
	}

	/**
	 * Overrides the parent accessor to read this class's own fans field, so a call through a
	 * UserBaseInfo reference returns this value.
	 */
	@Override
	public int getFans() {
		return fans;
	}

	@Override
	public void setFans(int fans) {
		this.fans = fans;
	}

	public List<ArtWorkData> getArtWorks() {
		return artWorks;
	}

	public void setArtWorks(List<ArtWorkData> artWorks) {
		this.artWorks = artWorks;
	}

	/**
	 * Creates the list on first use and then appends; after setArtWorks, later adds go into the
	 * list that was passed in.
	 */
	public void addArtWork(ArtWorkData data) {
		if (this.artWorks == null) {
			this.artWorks = new ArrayList<ArtWorkData>();
		}
		this.artWorks.add(data);
	}

	@Override
	public String toString() {
		return "FrdDetailData [charms=" + charms + ", artWorkCount="
				+ artWorkCount + ", follows=" + follows + ", fans=" + fans
				+ ", artWorks=" + artWorks + ", id=" + id + ", name=" + name
				+ ", photo=" + photo + ", sex=" + sex + ", isVip=" + isVip
				+ "]";
	}
}
