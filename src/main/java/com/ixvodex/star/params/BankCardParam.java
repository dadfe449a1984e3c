/*
 * Holds a card holder's real name, the card number and a numeric bank id for one request.
 */
package com.ixvodex.star.params;

import java.io.Serializable;

public class BankCardParam implements Serializable {

	private static final long serialVersionUID = 1L;

	private String realName;
	/**
	 * The card number is kept as a String, so leading zeros and long digit runs survive where an
	 * integer type would lose them.
	 */
	private String cardNo;
	private Integer bankId;

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public Integer getBankId() {
		return bankId;
	}

	public void setBankId(Integer bankId) {
		this.bankId = bankId;
	}

}
