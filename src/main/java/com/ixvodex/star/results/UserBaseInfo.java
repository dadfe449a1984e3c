/*
 * User profile result extending BaseUser with age, level, intro, location, cover and media, art
 * label and style, artist type and style, awards, schedules, price, fan and perform counts,
 * relation, share link and contact number. fans is the only field with a setter, so everything
 * else here keeps the value it was filled with.
 */
package com.ixvodex.star.results;

public class UserBaseInfo extends BaseUser {

	private static final long serialVersionUID = 1L;

	private Integer age;
	private String astrology;
	private Integer level;
	private String intro;
	private String prov;
	private String city;
	private String cover;
	private String media;
	private String musics;
	/**
	 * artLabel and artStyle are Integer ids, while artistType and artistStyle below are text.
	 */
	private Integer artLabel;
	private Integer artStyle;
	private String artistType;
	private String artistStyle;
	private String awards;
	private String schedules;
	private Integer price;
	/**
	 * Primitive int that reads 0 when absent, whereas performs and relation are nullable Integers.
	 */
	private int fans;
	private Integer performs;
	private Integer relation;
	private String shareUrl;
	private String contactNumber;

	public String getIntro() {
		return intro;
	}

	public String getProv() {
		return prov;
	}

	public String getCity() {
		return city;
	}

	public String getCover() {
		return cover;
	}

	public String getMedia() {
		return media;
	}

	public String getMusics() {
		return musics;
	}

	public Integer getArtLabel() {
		return artLabel;
	}

	public Integer getArtStyle() {
		return artStyle;
	}

	public String getAwards() {
		return awards;
	}

	public String getSchedules() {
		return schedules;
	}

	public Integer getPrice() {
		return price;
	}

	public int getFans() {
		return fans;
	}

	public void setFans(int fans) {
		this.fans = fans;
	}

	public Integer getPerforms() {
		return performs;
	}

	public Integer getRelation() {
		return relation;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public String getContactNumber() {
		return contactNumber;
	}

}
