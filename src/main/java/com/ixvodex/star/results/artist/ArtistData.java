/*
 * Holds one artist's profile fields and a list of ArtWorkData as a serializable value object.
 * Callers build it through one of three constructors, fill it further through the setters, and
 * read it back through the getters. No field is checked or derived, so any field, including works,
 * may be null.
 */
package com.ixvodex.star.results.artist;

import com.ixvodex.star.results.ArtWorkData;

import java.io.Serializable;
import java.util.List;

public class ArtistData implements Serializable {

	/**
	 * Fixed version stamp for Java serialization; changing it makes earlier serialized ArtistData
	 * instances fail to deserialize.
	 */
	private static final long serialVersionUID = 2015042384746326173L;
	private Integer id;
	private String name;
	private String photo;
	private String sex;
	private String artLabels;
	private Integer fans;
	private String intro;
	private Integer isVip;
	private Integer hasService;
	private List<ArtWorkData> works;
	
	public ArtistData() {
	}

	/**
	 * Sets only id; every other field stays null until a setter fills it.
	 */
	public ArtistData(Integer id) {
		this.id = id;
	}

	/**
	 * isVip and hasService are not parameters here, so they stay null until setIsVip or
	 * setHasService is called.
	 */
	public ArtistData(Integer id, String name, String photo, String sex,
			String artLabels, Integer fans, String intro,
			List<ArtWorkData> works) {
		this.id = id;
		this.name = name;
		this.photo = photo;
		this.sex = sex;
		this.artLabels = artLabels;
		this.fans = fans;
		this.intro = intro;
		// The list reference is stored as passed, so changes the caller later makes to that list
		// show through getWorks.
		this.works = works;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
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

	public String getArtLabels() {
		return artLabels;
	}

	public void setArtLabels(String artLabels) {
		this.artLabels = artLabels;
	}

	public Integer getFans() {
		return fans;
	}

	public void setFans(Integer fans) {
		this.fans = fans;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public Integer getIsVip() {
		return isVip;
	}

	public void setIsVip(Integer isVip) {
		this.isVip = isVip;
	}

	public Integer getHasService() {
		return hasService;
	}

	public void setHasService(Integer hasService) {
		this.hasService = hasService;
	}

	public List<ArtWorkData> getWorks() {
		return works;
	}

	public void setWorks(List<ArtWorkData> works) {
		this.works = works;
	}

	@Override
	public String toString() {
		// works is rendered through the list's own toString, so the text of each ArtWorkData
		// element appears inside the brackets.
		return "ArtistData [id=" + id + ", name=" + name + ", photo=" + photo
				+ ", sex=" + sex + ", artLabels=" + artLabels + ", fans="
				+ fans + ", intro=" + intro + ", hasService=" + hasService
				+ ", works=" + works + "]";
	}
	
	

}
