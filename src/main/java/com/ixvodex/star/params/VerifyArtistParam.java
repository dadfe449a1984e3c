/*
 * Artist verification request holding a display name and real name, sex, birthday, province, city,
 * phone with a verification code, a checkPhone code, artist type and style, price, awards and a
 * picture string. realName, phone, validCode, checkPhone and artistStyle have setters only; the
 * rest also have getters.
 */
package com.ixvodex.star.params;

import java.io.Serializable;

public class VerifyArtistParam implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String realName;
	private String sex;
	/**
	 * Birthday is a Long here while UserParam keeps it as a String, so moving a value between the
	 * two needs an explicit parse or format.
	 */
	private Long birthday;
	private String prov;
	private String city;
	private String phone;
	private String validCode;
	/**
	 * checkPhone is an Integer rather than a boolean, so it can also be null when unset.
	 */
	private Integer checkPhone;
	private Integer artistType;
	private Integer artistStyle;
	private Integer price;
	private String awards;
	private String picture;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public Long getBirthday() {
		return birthday;
	}

	public void setBirthday(Long birthday) {
		this.birthday = birthday;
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

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setValidCode(String validCode) {
		this.validCode = validCode;
	}

	public void setCheckPhone(Integer checkPhone) {
		this.checkPhone = checkPhone;
	}

	public Integer getArtistType() {
		return artistType;
	}

	public void setArtistType(Integer artistType) {
		this.artistType = artistType;
	}

	public void setArtistStyle(Integer artistStyle) {
		this.artistStyle = artistStyle;
	}

	public Integer getPrice() {
		return price;
	}

	public void setPrice(Integer price) {
		this.price = price;
	}

	public String getAwards() {
		return awards;
	}

	public void setAwards(String awards) {
		this.awards = awards;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

}
