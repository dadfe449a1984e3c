/*
 * Performance offer summary with an id, title, cover, Integer price, text unit and a services
 * string. Every field except id and unit has a setter. PerformDetailData extends it.
 */
package com.ixvodex.star.results;

import java.io.Serializable;

public class PerformData implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer id;
	private String title;
	private String cover;
	/**
	 * Price and unit are stored apart, so a display combines getPrice with getUnit.
	 */
	private Integer price;
	private String unit;
	private String services;

	public Integer getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public Integer getPrice() {
		return price;
	}

	public void setPrice(Integer price) {
		this.price = price;
	}

	public String getUnit() {
		return unit;
	}

	public String getServices() {
		return services;
	}

	public void setServices(String services) {
		this.services = services;
	}

}
