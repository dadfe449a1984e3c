/*
 * Gathers the values a phone-binding request sends: phone, password, verification code, user id
 * and device id. Each is set through its own setter and stays null until then.
 */
package com.ixvodex.star.params;

import java.io.Serializable;

public class BindPhoneParam implements Serializable {

	private static final long serialVersionUID = 1L;

	private String phone;
	private String pwd;
	private String validCode;
	private Integer userId;
	private String deviceId;

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public void setValidCode(String validCode) {
		this.validCode = validCode;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

}
