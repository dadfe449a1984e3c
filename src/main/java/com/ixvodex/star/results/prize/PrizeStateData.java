/*
 * Read-only state and message pair that IPrizeService.doPrize returns alongside its Base result.
 */
package com.ixvodex.star.results.prize;

import java.io.Serializable;

public class PrizeStateData implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer state;
	private String msg;

	public Integer getState() {
		return state;
	}

	public String getMsg() {
		return msg;
	}

}
