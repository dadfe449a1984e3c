/*
 * Order summary holding a nested BaseUser together with the order's status, artist type and style,
 * unit price, quantity, pay channel, from-user id, time, number and amount. Every field except
 * isChangeMoney has a setter, so a summary can be built field by field.
 */
package com.ixvodex.star.results;

import java.io.Serializable;

/**
 * 订单摘要
 */
public class OrderSummaryData implements Serializable {

	private static final long serialVersionUID = 1L;

	private BaseUser user;
	private Integer orderStatus;
	/**
	 * Type and style are display text here, whereas PerformDetailData keeps them as Integer ids.
	 */
	private String artistType;
	private String artistStyle;
	/**
	 * price, qty and money are separate fields, and nothing here ties money to price × qty. A
	 * caller needing the total must read money rather than assume, for example, that 100 × 2 gives
	 * 200.
	 */
	private Integer price;
	private Integer qty;
	private Integer payChannel;
	/**
	 * fromUser is a bare Integer id, unlike user, which holds a whole BaseUser.
	 */
	private Integer fromUser;
	private Long orderTime;
	private String orderNo;
	private Integer money;
	/**
	 * Primitive boolean that reads false when absent; only the isChangeMoney getter exists.
	 */
	private boolean isChangeMoney;

	public BaseUser getUser() {
		return user;
	}

	public void setUser(BaseUser user) {
		this.user = user;
	}

	public Integer getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(Integer orderStatus) {
		this.orderStatus = orderStatus;
	}

	public String getArtistType() {
		return artistType;
	}

	public void setArtistType(String artistType) {
		this.artistType = artistType;
	}

	public String getArtistStyle() {
		return artistStyle;
	}

	public void setArtistStyle(String artistStyle) {
		this.artistStyle = artistStyle;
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

	public Integer getPayChannel() {
		return payChannel;
	}

	public void setPayChannel(Integer payChannel) {
		this.payChannel = payChannel;
	}

	public Integer getFromUser() {
		return fromUser;
	}

	public void setFromUser(Integer fromUser) {
		this.fromUser = fromUser;
	}

	public Long getOrderTime() {
		return orderTime;
	}

	public void setOrderTime(Long orderTime) {
		this.orderTime = orderTime;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public Integer getMoney() {
		return money;
	}

	public void setMoney(Integer money) {
		this.money = money;
	}

	public boolean isChangeMoney() {
		return isChangeMoney;
	}
}
