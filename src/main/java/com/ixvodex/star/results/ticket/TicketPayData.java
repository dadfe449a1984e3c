/*
 * Payload that ITicketService.addTicketOrder returns after a ticket order is submitted; it carries
 * the orderNo and payChannel together with appId, partnerId, prepayId, nonceStr, timeStamp,
 * packageValue and sign.
 */
package com.ixvodex.star.results.ticket;

import java.io.Serializable;

public class TicketPayData implements Serializable {

	private static final long serialVersionUID = 1L;

	private String orderNo;
	private Integer payChannel;
	private String appId;
	private String partnerId;
	private String prepayId;
	private String nonceStr;
	/**
	 * Apart from payChannel, timeStamp is the only numeric field; it is a Long, not a String like
	 * the fields around it.
	 */
	private Long timeStamp;
	private String packageValue;
	private String sign;

	public String getOrderNo() {
		return orderNo;
	}

	public Integer getPayChannel() {
		return payChannel;
	}

	public String getAppId() {
		return appId;
	}

	public String getPartnerId() {
		return partnerId;
	}

	public String getPrepayId() {
		return prepayId;
	}

	public String getNonceStr() {
		return nonceStr;
	}

	public Long getTimeStamp() {
		return timeStamp;
	}

	public String getPackageValue() {
		return packageValue;
	}

	public String getSign() {
		return sign;
	}

}
