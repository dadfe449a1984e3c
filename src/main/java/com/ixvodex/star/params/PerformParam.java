/*
 * Describes a performance offer on top of the inherited id. It holds a title, price, artist type
 * and style, a date range and a time range, service text, details, service address, unit, and
 * cover and media strings. Every field is set only through its setter and stays null until then.
 */
package com.ixvodex.star.params;

public class PerformParam extends BaseParam {

	private static final long serialVersionUID = 1L;

	private String title;
	private Integer price;
	private Integer artistType;
	private Integer artistStyle;
	/**
	 * The date and time bounds are Long values rather than Date objects. Each bound travels as a
	 * plain number and may be null, and nothing here checks that a start comes before its end.
	 */
	private Long startDate;
	private Long endDate;
	private Long startTime;
	private Long endTime;
	private String services;
	private String details;
	private String serviceAddr;
	private String unit;
	private String cover;
	private String media;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setPrice(Integer price) {
		this.price = price;
	}

	public void setArtistType(Integer artistType) {
		this.artistType = artistType;
	}

	public void setArtistStyle(Integer artistStyle) {
		this.artistStyle = artistStyle;
	}

	public void setStartDate(Long startDate) {
		this.startDate = startDate;
	}

	public void setEndDate(Long endDate) {
		this.endDate = endDate;
	}

	public void setStartTime(Long startTime) {
		this.startTime = startTime;
	}

	public void setEndTime(Long endTime) {
		this.endTime = endTime;
	}

	public void setServices(String services) {
		this.services = services;
	}

	public void setDetails(String details) {
		this.details = details;
	}

	public void setServiceAddr(String serviceAddr) {
		this.serviceAddr = serviceAddr;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public void setMedia(String media) {
		this.media = media;
	}

}
