/*
 * Full user account result extending BaseUser with login fields (phone, pwd, platform),
 * registration and birthday times, profile text, location, art label and style, cover, media,
 * music, share and VIP links, VIP status and its reason, awards, schedules, price, fans, performs
 * and relation. Every field except platform has both a getter and a setter, so the object can be
 * built field by field and changed in place.
 */
package com.ixvodex.star.results;

public class UserData extends BaseUser {

	private static final long serialVersionUID = 1L;

	private String phone;
	private String pwd;
	private String platform;
	/**
	 * regTime and birthday are boxed Longs, so either may be null.
	 */
	private Long regTime;
	private Long birthday;
	/**
	 * age is stored, not derived from birthday, so calling setBirthday alone leaves age unchanged;
	 * astrology is likewise kept as given.
	 */
	private Integer age;
	private String astrology;
	private String intro;
	private String prov;
	private String city;
	/**
	 * Integer ids for art label and style, as in UserBaseInfo.
	 */
	private Integer artLabel;
	private Integer artStyle;
	private String cover;
	private String media;
	private String musics;
	private String shareUrl;
	private String vipUrl;
	/**
	 * vipStatus and reason mirror the status and reason pair in VipVerifyData. No code here ties
	 * them to the inherited isVip flag, so the two can disagree.
	 */
	private Integer vipStatus;
	private String reason;
	private String awards;
	private String schedules;
	private Integer price;
	/**
	 * fans is a primitive int that reads 0 when absent, while performs and relation are Integers
	 * that may be null. Unboxing a null getPerforms() into an int throws NullPointerException.
	 */
	private int fans;
	private Integer performs;
	private Integer relation;

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public String getPlatform() {
		return platform;
	}

	public Long getRegTime() {
		return regTime;
	}

	public void setRegTime(Long regTime) {
		this.regTime = regTime;
	}

	public Long getBirthday() {
		return birthday;
	}

	public void setBirthday(Long birthday) {
		this.birthday = birthday;
	}

	public Integer getAge() {
		return age;
	}

	public void setAge(Integer age) {
		this.age = age;
	}

	public String getAstrology() {
		return astrology;
	}

	public void setAstrology(String astrology) {
		this.astrology = astrology;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getProv() {
		return prov;
	}

	public void setProv(String prov) {
		this.prov = prov;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public Integer getArtLabel() {
		return artLabel;
	}

	public void setArtLabel(Integer artLabel) {
		this.artLabel = artLabel;
	}

	public Integer getArtStyle() {
		return artStyle;
	}

	public void setArtStyle(Integer artStyle) {
		this.artStyle = artStyle;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getMedia() {
		return media;
	}

	public void setMedia(String media) {
		this.media = media;
	}

	public String getMusics() {
		return musics;
	}

	public void setMusics(String musics) {
		this.musics = musics;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public String getVipUrl() {
		return vipUrl;
	}

	public void setVipUrl(String vipUrl) {
		this.vipUrl = vipUrl;
	}

	public Integer getVipStatus() {
		return vipStatus;
	}

	public void setVipStatus(Integer vipStatus) {
		this.vipStatus = vipStatus;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public String getAwards() {
		return awards;
	}

	public void setAwards(String awards) {
		this.awards = awards;
	}

	public String getSchedules() {
		return schedules;
	}

	public void setSchedules(String schedules) {
		this.schedules = schedules;
	}

	public Integer getPrice() {
		return price;
	}

	public void setPrice(Integer price) {
		this.price = price;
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

	public void setPerforms(Integer performs) {
		this.performs = performs;
	}

	public Integer getRelation() {
		return relation;
	}

	public void setRelation(Integer relation) {
		this.relation = relation;
	}

}
