/*
 * Read-only order result holding the order number, time, amount and pay channel, followed by the
 * payment fields. No setter exists, so every value is read exactly as it was filled.
 */
package com.ixvodex.star.results;

import java.io.Serializable;

/**
 * A placed order with the values a WeChat pay request needs.
 */
public class OrderData implements Serializable {

	private static final long serialVersionUID = 1L;

	private String orderNo;
	private Long orderTime;
	private Integer money;
	private Integer payChannel;
	private String appId;
	private String partnerId;
	private String prepayId;
	private String nonceStr;
	/**
	 * Named packageValue because package is a reserved word in Java and cannot be a field name.
	 */
	private String packageValue;
	/**
	 * Boxed Long, so it is null if absent.
	 */
	private Long timeStamp;
	/**
	 * Returned as stored; this class neither computes nor checks the signature.
	 */
	private String sign;

	public String getOrderNo() {
		return orderNo;
	}

	public Long getOrderTime() {
		return orderTime;
	}

	public Integer getMoney() {
		return money;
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

	public String getPackageValue() {
		return packageValue;
	}

	public Long getTimeStamp() {
		return timeStamp;
	}

	public String getSign() {
		return sign;
	}
}
