/*
 * Pairs a phone number with its verification code. The class defines no setters, so both values
 * come from the only constructor.
 */
package com.ixvodex.star.params;

import java.io.Serializable;

public class PhoneCodeParam implements Serializable {

	private static final long serialVersionUID = 1L;

	private String phone;
	private String validCode;

	public PhoneCodeParam(String phone, String validCode) {
		super();
		this.phone = phone;
		this.validCode = validCode;
	}

}
