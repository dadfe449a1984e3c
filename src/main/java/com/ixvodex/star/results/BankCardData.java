/*
 * Mutable card record pairing the bank's id, name and icon with the card's type and last digits,
 * plus the account it is bound under. All fields are nullable Strings or Integers, so any field
 * that was never set reads as null.
 */
package com.ixvodex.star.results;

import java.io.Serializable;

/**
 * A bound bank card. endNo holds the last digits of the card number.
 */
public class BankCardData implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Null until setAccountId is called; nothing here checks that it matches any account.
	 */
	private Integer accountId;
	private Integer bankId;
	private String bankName;
	private String cardType;
	/**
	 * Held as a String, so leading zeros in the digits are kept exactly as given.
	 */
	private String endNo;
	private String icon;

	public Integer getAccountId() {
		return accountId;
	}

	public void setAccountId(Integer accountId) {
		this.accountId = accountId;
	}

	public void setBankId(Integer bankId) {
		this.bankId = bankId;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public String getCardType() {
		return cardType;
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}

	public String getEndNo() {
		return endNo;
	}

	public void setEndNo(String endNo) {
		this.endNo = endNo;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}
}
