package com.ixvodex.star.results;

import java.io.Serializable;

/**
 * A gift that can be given, with its price and the votes it counts for.
 */
public class GiftData implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer id;
	private String name;
	private String picture;
	private Double price;
	private String votes;

	public Integer getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getPicture() {
		return picture;
	}

	public Double getPrice() {
		return price;
	}

	public String getVotes() {
		return votes;
	}
}
