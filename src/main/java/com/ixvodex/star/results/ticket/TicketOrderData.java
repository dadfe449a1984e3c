/*
 * Full detail of one ticket order, returned by ITicketService.getTicketOrderDetail; it repeats the
 * brief order fields and adds time, place, contacts, phone and paychn, but has no order status.
 */
package com.ixvodex.star.results.ticket;

import java.io.Serializable;

public class TicketOrderData implements Serializable {

	/**
	 * Changing this value makes instances serialized earlier fail to deserialize with an
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	private String orderNo;
	private Long orderTime;
	private String ticketTitle;
	private String ticketType;
	private String ticketPrice;
	private String ticketPic;
	/**
	 * Because qty and money are Integer wrappers, a missing value arrives as null; check for null
	 * before unboxing into arithmetic.
	 */
	private Integer qty;
	private Long time;
	private String place;
	private String contacts;
	private String phone;
	private Integer paychn;
	private Integer money;

	public String getOrderNo() {
		return orderNo;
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

	public Integer getQty() {
		return qty;
	}

	public Long getTime() {
		return time;
	}

	public String getPlace() {
		return place;
	}

	public String getContacts() {
		return contacts;
	}

	public String getPhone() {
		return phone;
	}

	public Integer getPaychn() {
		return paychn;
	}

	public Integer getMoney() {
		return money;
	}

}
