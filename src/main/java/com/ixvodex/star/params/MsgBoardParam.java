/*
 * Carries a giveUser id and a content string, filled either by the two-argument constructor or by
 * the setters; neither field has a default, and toString prints both.
 */
package com.ixvodex.star.params;

import java.io.Serializable;

public class MsgBoardParam implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer giveUser;

	private String content;

	public MsgBoardParam() {
		super();
	}

	public MsgBoardParam(Integer giveUser, String content) {
		super();
		this.giveUser = giveUser;
		this.content = content;
	}

	public Integer getGiveUser() {
		return giveUser;
	}

	public void setGiveUser(Integer giveUser) {
		this.giveUser = giveUser;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	@Override
	public String toString() {
		return "MsgBoardParam [giveUser=" + giveUser + ", content=" + content
				+ "]";
	}

}
