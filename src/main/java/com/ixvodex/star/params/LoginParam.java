/*
 * Login request holding an account string, a password and a device id. The account is the only
 * field with a getter as well as a setter.
 */
package com.ixvodex.star.params;

import java.io.Serializable;

public class LoginParam implements Serializable {

	private static final long serialVersionUID = 1L;

	private String account;
	private String pwd;
	private String deviceId;

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

}
