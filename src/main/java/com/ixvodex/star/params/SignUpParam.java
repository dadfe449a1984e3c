/*
 * Sign-up form fields: a name, phone, identity card number, card picture string and an Integer
 * topic. Each is null until its setter runs.
 */
package com.ixvodex.star.params;

import java.io.Serializable;

public class SignUpParam implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String phone;
	private String idCard;
	private String cardPicture;
	private Integer topic;

	public void setName(String name) {
		this.name = name;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setIdCard(String idCard) {
		this.idCard = idCard;
	}

	public void setCardPicture(String cardPicture) {
		this.cardPicture = cardPicture;
	}

	public void setTopic(Integer topic) {
		this.topic = topic;
	}

}
