/*
 * Registration request holding phone, password and verification code, plus the client's channel,
 * operating system, brand and version strings. Each field has only a setter and starts as null.
 */
package com.ixvodex.star.params;

import java.io.Serializable;

public class RegistParam implements Serializable {

	private static final long serialVersionUID = 1L;

	private String phone;
	private String pwd;
	private String validCode;
	/**
	 * channel, os, brand and version are the same four client fields that ThirdAccountParam
	 * carries.
	 */
	private String channel;
	private String os;
	private String brand;
	private String version;

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public void setValidCode(String validCode) {
		this.validCode = validCode;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public void setOs(String os) {
		this.os = os;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public void setVersion(String version) {
		this.version = version;
	}

}
