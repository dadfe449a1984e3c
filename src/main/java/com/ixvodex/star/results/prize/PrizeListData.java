/*
 * Prize list entry whose id, name, score and stock are read-only, while flag is the only field
 * with a setter. An entry's other values stay as received, while flag can be updated in place.
 */
package com.ixvodex.star.results.prize;

import java.io.Serializable;

public class PrizeListData implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer id;
	private String name;
	private Integer score;
	private Integer stock;
	private Integer flag;

	public Integer getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public Integer getScore() {
		return score;
	}

	public Integer getStock() {
		return stock;
	}

	public Integer getFlag() {
		return flag;
	}

	public void setFlag(Integer flag) {
		this.flag = flag;
	}

}
