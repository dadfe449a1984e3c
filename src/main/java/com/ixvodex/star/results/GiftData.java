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

	public void setId(Integer id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public Double getPrice() {
		return price;
	}

	public void setPrice(Double price) {
		this.price = price;
	}

	public String getVotes() {
		return votes;
	}

	public void setVotes(String votes) {
		this.votes = votes;
	}
}
