/*
 * Extends TopicData with a time window, a banner image, a browse count, a subscription flag, an
 * availability value and owner details, each field annotated as a column of the bannerData table.
 * The inherited TopicData getters supply the rest of the record, and toString reads those values
 * through the getters rather than through fields.
 */
package com.ixvodex.star.results;

import com.zenronix.star.db.orm.annotation.Column;
import com.zenronix.star.db.orm.annotation.Table;

@Table(name = "bannerData")
public class BannerData extends TopicData {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * stime and etime are boxed Long, so either can be null when no time bound is stored.
	 */
	@Column(name = "stime")
	private Long stime;
	@Column(name = "etime")
	private Long etime;
	@Column(name = "banner")
	private String banner;
	/**
	 * The primitive fields start at 0 or false when never set, so a missing value reads the same
	 * as a zero count or a false flag.
	 */
	@Column(name = "browses")
	private int browses;
	@Column(name = "isSubscribe")
	private boolean isSubscribe;
	@Column(name = "available")
	private int available;
	/**
	 * ownId is boxed, unlike browses and available, so it stays null when no owner is set.
	 */
	@Column(name = "ownId")
	private Integer ownId;
	@Column(name = "ownName")
	private String ownName;
	@Column(name = "ownPhoto")
	private String ownPhoto;
	
	public Long getStime() {
		return stime;
	}

	public void setStime(Long stime) {
		this.stime = stime;
	}

	public Long getEtime() {
		return etime;
	}

	public void setEtime(Long etime) {
		this.etime = etime;
	}

	public String getBanner() {
		return banner;
	}

	public void setBanner(String banner) {
		this.banner = banner;
	}

	public int getBrowses() {
		return browses;
	}
	
	public void setBrowses(int browses) {
		this.browses = browses;
	}
	
	public boolean isSubscribe() {
		return isSubscribe;
	}
	
	public void setSubscribe(boolean isSubscribe) {
		this.isSubscribe = isSubscribe;
	}
	
	public int getAvailable() {
		return available;
	}
	
	public void setAvailable(int available) {
		this.available = available;
	}

	public Integer getOwnId() {
		return ownId;
	}

	public void setOwnId(Integer ownId) {
		this.ownId = ownId;
	}

	public String getOwnName() {
		return ownName;
	}

	public void setOwnName(String ownName) {
		this.ownName = ownName;
	}

	public String getOwnPhoto() {
		return ownPhoto;
	}

	public void setOwnPhoto(String ownPhoto) {
		this.ownPhoto = ownPhoto;
	}

	/**
	 * Prints this class's fields first and then the TopicData values via their getters, so any
	 * override of those getters shows up here too.
	 */
	@Override
	public String toString() {
		return "BannerData [stime=" + stime + ", etime=" + etime
				+ ", banner=" + banner + ", browses=" + browses
				+ ", isSubscribe=" + isSubscribe + ", available=" + available
				+ ", ownId=" + ownId + ", ownName=" + ownName + ", ownPhoto="
				+ ownPhoto + ", getId()=" + getId() + ", getPicture()="
				+ getPicture() + ", getName()=" + getName() + ", getArtWorks()="
				+ getArtWorks() + ", getType()=" + getType()
				+ ", getCheckStatus()=" + getCheckStatus() + ", getUrl()="
				+ getUrl() + ", getNote()=" + getNote() + ", getShareUrl()="
				+ getShareUrl() + ", getStatus()=" + getStatus() + "]";
	}
}
