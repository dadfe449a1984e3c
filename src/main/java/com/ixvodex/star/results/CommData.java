/*
 * Read-only comment node whose childComms list holds further CommData, so replies nest as deep as
 * the data goes.
 */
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
	/**
	 * Primitive, so it reads false when absent.
	 */
	private boolean isVip;
	/**
	 * Same type as the enclosing comment, so walking every reply needs recursion; this field is
	 * null when never filled.
	 */
	private List<CommData> childComms;

	public Integer getId() {
		return id;
	}

	public Integer getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public String getContent() {
		return content;
	}

	public Long getTimetag() {
		return timetag;
	}

	public boolean isVip() {
		return isVip;
	}

	public List<CommData> getChildComms() {
		return childComms;
	}
}
