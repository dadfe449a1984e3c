/*
 * Withdrawal request naming an account id and a Double amount, each set by its own setter.
 */
package com.ixvodex.star.params;

import java.io.Serializable;

public class WithdrawParam implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer accountId;
	private Double money;

	public void setAccountId(Integer accountId) {
		this.accountId = accountId;
	}

	public void setMoney(Double money) {
		this.money = money;
	}

}
