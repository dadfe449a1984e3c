/*
 * Ticket order request holding the ticket's id, title, type and picture, a price and a quantity, a
 * time, the place, the contact name and phone, and a pay channel code. Every field except ticketId
 * has both a getter and a setter.
 */
package com.ixvodex.star.params.ticket;

import java.io.Serializable;

public class TicketOrderParam implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer ticketId;
	private String ticketTitle;
	private String ticketType;
	private String ticketPic;
	/**
	 * price and qty are separate Integers and no total is stored, so any amount has to be derived
	 * from the two.
	 */
	private Integer price;
	private Integer qty;
	/**
	 * The time is a Long rather than a Date, so it travels as a plain number and may be null.
	 */
	private Long time;
	private String place;
	private String contacts;
	private String phone;
	private Integer paychn;

	public void setTicketId(Integer ticketId) {
		this.ticketId = ticketId;
	}

	public String getTicketTitle() {
		return ticketTitle;
	}

	public void setTicketTitle(String ticketTitle) {
		this.ticketTitle = ticketTitle;
	}

	public String getTicketType() {
		return ticketType;
	}

	public void setTicketType(String ticketType) {
		this.ticketType = ticketType;
	}

	public String getTicketPic() {
		return ticketPic;
	}

	public void setTicketPic(String ticketPic) {
		this.ticketPic = ticketPic;
	}

	public Integer getPrice() {
		return price;
	}

	public void setPrice(Integer price) {
		this.price = price;
	}

	public Integer getQty() {
		return qty;
	}

	public void setQty(Integer qty) {
		this.qty = qty;
	}

	public Long getTime() {
		return time;
	}

	public void setTime(Long time) {
		this.time = time;
	}

	public String getPlace() {
		return place;
	}

	public void setPlace(String place) {
		this.place = place;
	}

	public String getContacts() {
		return contacts;
	}

	public void setContacts(String contacts) {
		this.contacts = contacts;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public Integer getPaychn() {
		return paychn;
	}

	public void setPaychn(Integer paychn) {
		this.paychn = paychn;
	}

}
