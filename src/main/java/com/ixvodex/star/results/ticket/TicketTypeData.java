/*
 * One ticket option inside TicketData.getTicketType, made of a description plus an Integer price
 * that is null when unset.
 */
package com.ixvodex.star.results.ticket;

import java.io.Serializable;

public class TicketTypeData implements Serializable {

	private static final long serialVersionUID = 1L;

	private String intro;
	private Integer price;

	public String getIntro() {
		return intro;
	}

	public Integer getPrice() {
		return price;
	}

}
