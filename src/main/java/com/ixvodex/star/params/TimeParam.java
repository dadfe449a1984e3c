/*
 * One time range as two Long bounds, stime and etime. It is built either empty or from both
 * values.
 */
package com.ixvodex.star.params;

import java.io.Serializable;

public class TimeParam implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long stime;
	private Long etime;

	public TimeParam() {
		super();
	}

	public TimeParam(Long stime, Long etime) {
		super();
		// Values are stored as given; neither null nor an etime earlier than stime is rejected.
		this.stime = stime;
		this.etime = etime;
	}

	public Long getStime() {
		return stime;
	}

	public void setStime(Long stime) {
		this.stime = stime;
	}

	public Long getEtime() {
		return etime;
	}

	public void setEtime(Long etime) {
		this.etime = etime;
	}

}
