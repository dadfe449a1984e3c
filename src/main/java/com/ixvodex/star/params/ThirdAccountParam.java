/*
 * Collects a third-party account's usid and platform, its profile (name, icon, sex, timetag), and
 * the client's device id, channel, os, brand, version and phone. All are passed through one
 * twelve-argument constructor. Setters exist for usid and the four profile fields.
 */
package com.ixvodex.star.params;

import java.io.Serializable;
import java.util.Date;

public class ThirdAccountParam implements Serializable {

	private static final long serialVersionUID = 1L;

	private String usid;
	private String platform;
	private String userName;
	private String iconUrl;
	private String sex;
	/**
	 * timetag is a mutable java.util.Date kept by reference, so a later change to the Date passed
	 * in also changes this object's value.
	 */
	private Date timetag;
	private String deviceId;
	private String channel;
	private String os;
	private String brand;
	private String version;
	private String phone;

	/**
	 * Callers pass only usid and platform here (either may be null) and null for every other
	 * argument; name, icon, sex and timetag are set afterwards through the setters.
	 */
	public ThirdAccountParam(String usid, String platform, String userName, String iconUrl, String sex,
			Date timetag, String deviceId, String channel, String os, String brand, String version, String phone) {
		super();
		// Eleven of the twelve arguments are String, so swapped positions compile without error.
		// Each is assigned to the field of the same name.
		this.usid = usid;
		this.platform = platform;
		this.userName = userName;
		this.iconUrl = iconUrl;
		this.sex = sex;
		this.timetag = timetag;
		this.deviceId = deviceId;
		this.channel = channel;
		this.os = os;
		this.brand = brand;
		this.version = version;
		this.phone = phone;
	}

	public String getUsid() {
		return usid;
	}

	public void setUsid(String usid) {
		this.usid = usid;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setTimetag(Date timetag) {
		this.timetag = timetag;
	}

}
