/*
 * Extends LimitParam with an Integer type code and a user id, each set by its own setter.
 */
package com.ixvodex.star.params;

public class PerformLimitParam extends LimitParam {

	private static final long serialVersionUID = 1L;

	private Integer type;
	private Integer userId;

	public void setType(Integer type) {
		this.type = type;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}

}
