/*
 * Holds a phone number and an Integer type code for one code request. Both are null until set.
 */
package com.ixvodex.star.params;

import java.io.Serializable;

public class MmsCodeParam implements Serializable {

	private static final long serialVersionUID = 1L;

	private String phone;
	private Integer type;

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setType(Integer type) {
		this.type = type;
	}

}
