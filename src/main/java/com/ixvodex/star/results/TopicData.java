/*
 * Topic record in table topicData, read only through getters. Id, picture, name, type, check
 * status, link, note, share link and status carry @Column, while the artWorks list carries none.
 * SquareTopicData extends it.
 */
package com.ixvodex.star.results;

import com.zenronix.star.db.orm.annotation.Column;
import com.zenronix.star.db.orm.annotation.Table;

import java.io.Serializable;
import java.util.List;

@Table(name = "topicData")
public class TopicData implements Serializable {

	private static final long serialVersionUID = 1L;

	@Column(name = "id")
	private Integer id;
	@Column(name = "picture")
	private String picture;
	@Column(name = "name")
	private String name;
	/**
	 * getArtWorks returns this list itself, and the field is null when never filled.
	 */
	private List<ArtWorkData> artWorks;
	@Column(name = "type")
	private Integer type;
	/**
	 * checkStatus and status are separate Integers, and neither is derived from the other.
	 */
	@Column(name = "checkStatus")
	private Integer checkStatus;
	@Column(name = "url")
	private String url;
	@Column(name = "note")
	private String note;
	@Column(name = "shareUrl")
	private String shareUrl;
	@Column(name = "status")
	private Integer status;

	public Integer getId() {
		return id;
	}

	public String getPicture() {
		return picture;
	}

	public String getName() {
		return name;
	}

	public List<ArtWorkData> getArtWorks() {
		return artWorks;
	}

	public Integer getType() {
		return type;
	}

	public Integer getCheckStatus() {
		return checkStatus;
	}

	public String getUrl() {
		return url;
	}

	public String getNote() {
		return note;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public Integer getStatus() {
		return status;
	}

}
