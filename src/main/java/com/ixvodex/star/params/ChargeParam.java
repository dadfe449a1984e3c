/*
 * Pairs an amount with a payment channel. The class has no setters, so both values come from the
 * only constructor.
 */
package com.ixvodex.star.params;

import java.io.Serializable;

public class ChargeParam implements Serializable {

	private static final long serialVersionUID = 1L;

	private Double money;
	private Integer payChannel;

	public ChargeParam(Double money, Integer payChannel) {
		super();
		this.money = money;
		this.payChannel = payChannel;
	}

}
