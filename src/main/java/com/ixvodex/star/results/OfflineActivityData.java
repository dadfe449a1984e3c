/*
 * Offline activity record stored in table offlineActivityData and keyed by topicId. Title, note,
 * links, place, distance, display time and start time carry @Column, while the labels and others
 * arrays and the offlineUsers list carry none. Most fields have a getter and a setter, but
 * shareUrl, others and offlineUsers have getters only.
 */
package com.ixvodex.star.results;

import com.zenronix.star.db.orm.annotation.Column;
import com.zenronix.star.db.orm.annotation.Id;
import com.zenronix.star.db.orm.annotation.Table;

import java.io.Serializable;
import java.util.List;

/**
 * 线下活动
 */
@Table(name = "offlineActivityData")
public class OfflineActivityData implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@Column(name = "topicId")
	private Integer topicId;
	@Column(name = "title")
	private String title;
	@Column(name = "note")
	private String note;
	@Column(name = "url")
	private String url;
	@Column(name = "shareUrl")
	private String shareUrl;
	@Column(name = "place")
	private String place;
	/**
	 * Held as text, not a number, so sorting or comparing by distance needs parsing first.
	 */
	@Column(name = "distance")
	private String distance;
	/**
	 * showTime is a display string and is kept apart from the numeric stime below; setting one
	 * does not update the other.
	 */
	@Column(name = "showTime")
	private String showTime;
	/**
	 * Boxed Long, so it reads null when unset.
	 */
	@Column(name = "stime")
	private Long stime;
	/**
	 * getLabels and getOthers return the stored arrays themselves, so changing an element changes
	 * this object.
	 */
	private String[] labels;
	private String[] others;
	/**
	 * Participants, each an OfflineUserData with BaseUser fields; getOfflineUsers returns this
	 * list itself rather than a copy.
	 */
	private List<OfflineUserData> offlineUsers;

	public Integer getTopicId() {
		return topicId;
	}

	public void setTopicId(Integer topicId) {
		this.topicId = topicId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public String getPlace() {
		return place;
	}

	public void setPlace(String place) {
		this.place = place;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getShowTime() {
		return showTime;
	}

	public void setShowTime(String showTime) {
		this.showTime = showTime;
	}

	public Long getStime() {
		return stime;
	}

	public void setStime(Long stime) {
		this.stime = stime;
	}

	public String[] getLabels() {
		return labels;
	}

	public void setLabels(String[] labels) {
		this.labels = labels;
	}

	public String[] getOthers() {
		return others;
	}

	public List<OfflineUserData> getOfflineUsers() {
		return offlineUsers;
	}
}
