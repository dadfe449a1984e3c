/*
 * Read-only Integer status and reason text, the same pair UserData keeps as vipStatus and reason.
 */
package com.ixvodex.star.results;

import java.io.Serializable;

public class VipVerifyData implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer status;
	private String reason;

	public Integer getStatus() {
		return status;
	}

	public String getReason() {
		return reason;
	}

}
