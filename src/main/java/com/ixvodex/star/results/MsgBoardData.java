/*
 * Extends BaseUser with a message board entry's own userId, its text, a timestamp and a list of
 * MsgBoardCommData that is created on the first add.
 */
package com.ixvodex.star.results;

import java.util.ArrayList;
import java.util.List;

/**
 * 留言板
 */
public class MsgBoardData extends BaseUser {

	private static final long serialVersionUID = 1L;

	/**
	 * userId is a field of this class, separate from the inherited id.
	 */
	private Integer userId;
	private String content;
	private Long timetag;
	private List<MsgBoardCommData> comms;
	
	public Integer getUserId() {
		return userId;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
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

	public List<MsgBoardCommData> getComms() {
		return comms;
	}

	public void setComms(List<MsgBoardCommData> comms) {
		this.comms = comms;
	}
	
	public void addComms(MsgBoardCommData msg) {
		if (this.comms == null) {
			this.comms = new ArrayList<MsgBoardCommData>();
		}
		this.comms.add(msg);
	}

	/**
	 * Prints only this class's fields, so the inherited id, name and photo are left out, while
	 * comms is printed through each element's own toString.
	 */
	@Override
	public String toString() {
		return "MsgBoardData [userId=" + userId + ", content=" + content
				+ ", timetag=" + timetag + ", comms=" + comms + "]";
	}
}
