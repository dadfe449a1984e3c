/*
 * Serializable holder for one artist entry with identity, profile text, a VIP flag, two Integer
 * counts (voters and counts) and a share URL. The six-argument constructor fills the profile
 * fields, while voters, counts and shareUrl arrive only through setters.
 */
package com.ixvodex.star.results.vote;

import java.io.Serializable;

public class VoteArtistDetailData implements Serializable {

	/**
	 * Serialization version stamp; changing it makes earlier serialized instances unreadable.
	 */
	private static final long serialVersionUID = 6632084555078942447L;
	private Integer userId;
	private String name;
	private String photo;
	private String sex;
	/**
	 * This is a primitive boolean, so it defaults to false rather than null, and the no-arg
	 * constructor yields a non-VIP entry.
	 */
	private boolean isVip;
	private String intro;
	private Integer voters;
	private Integer counts;
	private String shareUrl;

	public VoteArtistDetailData() {
	}

	/**
	 * Leaves voters, counts and shareUrl null; they must be set separately.
	 */
	public VoteArtistDetailData(Integer userId, String name, String photo,
			String sex, boolean isVip, String intro) {
		this.userId = userId;
		this.name = name;
		this.photo = photo;
		this.sex = sex;
		this.isVip = isVip;
		this.intro = intro;
	}

	public Integer getUserId() {
		return userId;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	/**
	 * Under JavaBeans naming, isVip() and setVip() expose this flag as a property named vip, not
	 * isVip, to tools that read bean properties.
	 */
	public boolean isVip() {
		return isVip;
	}

	public void setVip(boolean isVip) {
		this.isVip = isVip;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public Integer getVoters() {
		return voters;
	}

	public void setVoters(Integer voters) {
		this.voters = voters;
	}

	public Integer getCounts() {
		return counts;
	}

	public void setCounts(Integer counts) {
		this.counts = counts;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	@Override
	public String toString() {
		// isVip prints as true or false, while unset boxed fields such as voters print as null.
		return "VoteArtistDetailData [userId=" + userId + ", name=" + name
				+ ", photo=" + photo + ", sex=" + sex + ", isVip=" + isVip
				+ ", intro=" + intro + ", voters=" + voters + ", counts="
				+ counts + ", shareUrl=" + shareUrl + "]";
	}

	
	

}
