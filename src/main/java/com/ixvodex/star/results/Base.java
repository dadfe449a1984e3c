/*
 * Carries an error code and a description as the common shape of a result; errCode starts at 0, so
 * a fresh instance reads as success.
 */
package com.ixvodex.star.results;

import java.io.Serializable;

public class Base implements Serializable {

	private static final long serialVersionUID = 1L;

	protected String desc;
	protected Integer errCode = 0;

	public Base() {

	}

	public Base(Integer err) {
		errCode = err;
	}

	public Base(Integer err, String desc) {
		this.errCode = err;
		this.desc = desc;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public Integer getErrCode() {
		return errCode;
	}

	public void setErrCode(Integer errCode) {
		this.errCode = errCode;
	}

	/**
	 * -1001 is the same value as ErrCode.EXPIRED.
	 */
	public void setExpired() {
		this.errCode = -1001;
	}

	public void setResult(String desc, Integer err) {
		setErrCode(err);
		setDesc(desc);
	}

	/**
	 * Uses -1000, the value of ErrCode.ERROR, and overwrites any earlier description.
	 */
	public void setFailResult(String desc) {
		setErrCode(-1000);
		setDesc(desc);
	}

	@Override
	public String toString() {
		return "Base [desc=" + desc + ", errCode=" + errCode + "]";
	}
}
