/*
 * Marked deprecated, it keeps a banner, a subscription flag and a list of ArtWorkData, with the
 * same lazy list creation as ChannelArtData but no ORM annotations.
 */
package com.ixvodex.star.results;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Deprecated
public class ChannelWorkData implements Serializable {

	private static final long serialVersionUID = 1L;

	private String banner;
	private boolean isSubscribe;
	private List<ArtWorkData> artWorks;

	public boolean isSubscribe() {
		return isSubscribe;
	}

	public void setSubscribe(boolean isSubscribe) {
		this.isSubscribe = isSubscribe;
	}

	public String getBanner() {
		return banner;
	}

	public void setBanner(String banner) {
		this.banner = banner;
	}
	
	public List<ArtWorkData> getArtWorks() {
		return artWorks;
	}

	public void setArtWorks(List<ArtWorkData> artWorks) {
		this.artWorks = artWorks;
	}
	
	/**
	 * The list stays null until the first add or set, so readers of getArtWorks must allow for
	 * null.
	 */
	public void addArtWorks(ArtWorkData data) {
		if (this.artWorks == null) {
			this.artWorks = new ArrayList<ArtWorkData>();
		}
		this.artWorks.add(data);
	}
	
}
