/*
 * Common user fields that FriendActData, OfflineUserData, UserBaseInfo and UserData inherit, and
 * that OrderSummaryData and UserGiftData hold as a nested BaseUser. Each field carries a @Column
 * of its own name.
 */
package com.ixvodex.star.results;

import com.zenronix.star.db.orm.annotation.Column;
import com.zenronix.star.db.orm.annotation.Id;

import java.io.Serializable;

/**
 * Fields shared by the user results. Subclasses read them directly.
 */
public class BaseUser implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@Column(name = "id")
	protected Integer id;
	@Column(name = "name")
	protected String name;
	@Column(name = "photo")
	protected String photo;
	@Column(name = "sex")
	protected String sex;
	/**
	 * Primitive boolean, so it reads false when never set; its accessors are isVip and setVip.
	 */
	@Column(name = "isVip")
	protected boolean isVip;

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

	public boolean isVip() {
		return isVip;
	}

	public void setVip(boolean isVip) {
		this.isVip = isVip;
	}
}
