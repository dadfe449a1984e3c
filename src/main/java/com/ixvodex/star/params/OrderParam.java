/*
 * Describes one order placed for an artist's performance. It holds the artist id and name and a
 * perform id; contact, phone, province, city and address; notes, quantity, money and pay channel;
 * and a list of TimeParam ranges. Every field has its own setter. All fields except the artist id,
 * artist name and perform id also have getters.
 */
package com.ixvodex.star.params;

import java.io.Serializable;
import java.util.List;

public class OrderParam implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer artistId;
	private String artistName;
	private Integer performId;
	private String contact;
	private String phone;
	private String prov;
	private String city;
	private String address;
	private String notes;
	private Integer qty;
	/**
	 * money is an Integer, unlike the Double amount in ChargeParam, so this order amount can hold
	 * whole units only.
	 */
	private Integer money;
	private Integer payChannel;
	private List<TimeParam> times;

	public void setArtistId(Integer artistId) {
		this.artistId = artistId;
	}

	public void setArtistName(String artistName) {
		this.artistName = artistName;
	}

	public void setPerformId(Integer performId) {
		this.performId = performId;
	}

	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getProv() {
		return prov;
	}

	public void setProv(String prov) {
		this.prov = prov;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public Integer getQty() {
		return qty;
	}

	public void setQty(Integer qty) {
		this.qty = qty;
	}

	public Integer getMoney() {
		return money;
	}

	public void setMoney(Integer money) {
		this.money = money;
	}

	public Integer getPayChannel() {
		return payChannel;
	}

	public void setPayChannel(Integer payChannel) {
		this.payChannel = payChannel;
	}

	public List<TimeParam> getTimes() {
		return times;
	}

	/**
	 * The setter keeps the list reference it is given, and the getter returns that same list.
	 * Changes made through either side therefore show up in both.
	 */
	public void setTimes(List<TimeParam> times) {
		this.times = times;
	}

}
