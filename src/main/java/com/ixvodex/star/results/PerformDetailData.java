/*
 * Full performance detail that adds to PerformData's summary fields the owner's userId, a
 * UserArtistData artist, artist type and style ids, contact number, details, service address, date
 * and time ranges, media and share link. Only type, style, details, address and the four date and
 * time fields have setters.
 */
package com.ixvodex.star.results;

public class PerformDetailData extends PerformData {

	private static final long serialVersionUID = 1L;

	private Integer userId;
	/**
	 * Holds a whole artist object, while userId above is only an id.
	 */
	private UserArtistData artist;
	private Integer artistType;
	private Integer artistStyle;
	private String contactNumber;
	private String details;
	private String serviceAddr;
	/**
	 * Start and end dates are four separate boxed Long fields with the times, so each can be null
	 * on its own. Nothing here checks that a start comes before its end.
	 */
	private Long startDate;
	private Long endDate;
	private Long startTime;
	private Long endTime;
	private String media;
	private String shareUrl;

	public Integer getUserId() {
		return userId;
	}

	public UserArtistData getArtist() {
		return artist;
	}

	public Integer getArtistType() {
		return artistType;
	}

	public void setArtistType(Integer artistType) {
		this.artistType = artistType;
	}

	public Integer getArtistStyle() {
		return artistStyle;
	}

	public void setArtistStyle(Integer artistStyle) {
		this.artistStyle = artistStyle;
	}

	public String getContactNumber() {
		return contactNumber;
	}

	public String getDetails() {
		return details;
	}

	public void setDetails(String details) {
		this.details = details;
	}

	public String getServiceAddr() {
		return serviceAddr;
	}

	public void setServiceAddr(String serviceAddr) {
		this.serviceAddr = serviceAddr;
	}

	public Long getStartDate() {
		return startDate;
	}

	public void setStartDate(Long startDate) {
		this.startDate = startDate;
	}

	public Long getEndDate() {
		return endDate;
	}

	public void setEndDate(Long endDate) {
		this.endDate = endDate;
	}

	public Long getStartTime() {
		return startTime;
	}

	public void setStartTime(Long startTime) {
		this.startTime = startTime;
	}

	public Long getEndTime() {
		return endTime;
	}

	public void setEndTime(Long endTime) {
		this.endTime = endTime;
	}

	public String getMedia() {
		return media;
	}

	public String getShareUrl() {
		return shareUrl;
	}

}
