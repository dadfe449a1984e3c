/*
 * Ticket payload for an activity that ITicketService.getTicket(actId) returns with its Base
 * result; it nests TicketTypeData and TicketUserData entries as lists.
 */
package com.ixvodex.star.results.ticket;

import java.io.Serializable;
import java.util.List;

public class TicketData implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer id;
	private String name;
	private List<String> picts;
	private String notes;
	private String place;
	/**
	 * Price is kept as a String here, while each TicketTypeData carries its own Integer price.
	 */
	private String price;
	private List<Long> time;
	private Integer status;
	private List<TicketTypeData> ticketType;
	private List<TicketUserData> ticketUsers;
	private String url;
	private String shareUrl;

	public Integer getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	/**
	 * Returns the stored list itself, so changes a caller makes show up in this object; the same
	 * holds for the other list getters.
	 */
	public List<String> getPicts() {
		return picts;
	}

	public String getNotes() {
		return notes;
	}

	public String getPlace() {
		return place;
	}

	public String getPrice() {
		return price;
	}

	public List<Long> getTime() {
		return time;
	}

	public Integer getStatus() {
		return status;
	}

	public List<TicketTypeData> getTicketType() {
		return ticketType;
	}

	public List<TicketUserData> getTicketUsers() {
		return ticketUsers;
	}

	public String getUrl() {
		return url;
	}

	public String getShareUrl() {
		return shareUrl;
	}

}
