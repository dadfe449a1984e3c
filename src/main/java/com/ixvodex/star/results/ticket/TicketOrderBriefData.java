/*
 * Summary row of a ticket order; ITicketService.getTicketOrderList returns a list of these, while
 * getTicketOrderDetail returns the fuller TicketOrderData with contact and payment fields.
 */
package com.ixvodex.star.results.ticket;

import java.io.Serializable;

public class TicketOrderBriefData implements Serializable {

	private static final long serialVersionUID = 1L;

	private String orderNo;
	private Integer orderStatus;
	private Long orderTime;
	private String ticketTitle;
	private String ticketType;
	/**
	 * Ticket price is a String but money is an Integer, so the two cannot be compared without
	 * parsing.
	 */
	private String ticketPrice;
	private String ticketPic;
	private Long showTime;
	private Integer qty;
	private Integer money;

	public String getOrderNo() {
		return orderNo;
	}

	public Integer getOrderStatus() {
		return orderStatus;
	}

	public Long getOrderTime() {
		return orderTime;
	}

	public String getTicketTitle() {
		return ticketTitle;
	}

	public String getTicketType() {
		return ticketType;
	}

	public String getTicketPrice() {
		return ticketPrice;
	}

	public String getTicketPic() {
		return ticketPic;
	}

	public Long getShowTime() {
		return showTime;
	}

	public Integer getQty() {
		return qty;
	}

	public Integer getMoney() {
		return money;
	}

}
