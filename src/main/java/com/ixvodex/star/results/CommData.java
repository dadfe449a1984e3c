package com.ixvodex.star.results;

import java.io.Serializable;
import java.util.List;

/**
 * A comment with its child comments.
 */
public class CommData implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer id;
	private Integer userId;
	private String userName;
	private String content;
	private Long timetag;
	private boolean isVip;
	private List<CommData> childComms;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getUserId() {
		return userId;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Long getTimetag() {
		return timetag;
	}

	public void setTimetag(Long timetag) {
		this.timetag = timetag;
	}

	public boolean isVip() {
		return isVip;
	}

	public void setVip(boolean isVip) {
		this.isVip = isVip;
	}

	public List<CommData> getChildComms() {
		return childComms;
	}

	public void setChildComms(List<CommData> childComms) {
		this.childComms = childComms;
	}
}
