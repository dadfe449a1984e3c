/*
 * Channel record used both as a result and as a row of table channelData. Every instance field has
 * a @Column of the same name. FollowData extends it, so a followed entry carries all of these
 * fields. All fields except fId have a getter and a setter.
 */
package com.ixvodex.star.results;

import com.zenronix.star.db.orm.annotation.Column;
import com.zenronix.star.db.orm.annotation.Table;

import java.io.Serializable;

/**
 * 频道
 */
@Table(name = "channelData")
public class ChannelData implements Serializable {

	private static final long serialVersionUID = 1L;

	@Column(name = "id")
	private Integer id;
	@Column(name = "name")
	private String name;
	@Column(name = "picture")
	private String picture;
	@Column(name = "notes")
	private String notes;
	/**
	 * Primitive int, so a missing count reads 0 rather than null.
	 */
	@Column(name = "newCount")
	private int newCount;
	/**
	 * Primitive boolean defaulting to false; its accessors are isSubscribe and setSubscribe.
	 */
	@Column(name = "isSubscribe")
	private boolean isSubscribe;
	/**
	 * Id of the ArtWorkData this row belongs to; the ORM fills it through the work's Relations
	 * mapping.
	 */
	@Column(name = "fId")
	private Integer fId;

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

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public int getNewCount() {
		return newCount;
	}

	public void setNewCount(int newCount) {
		this.newCount = newCount;
	}

	public boolean isSubscribe() {
		return isSubscribe;
	}

	public void setSubscribe(boolean isSubscribe) {
		this.isSubscribe = isSubscribe;
	}
}
