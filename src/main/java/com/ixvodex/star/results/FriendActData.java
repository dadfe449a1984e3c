/*
 * Trend message built on BaseUser's acting-user fields. It adds the work it concerns (artId,
 * artType), a comment id, the message kind, text, cover image and time.
 */
package com.ixvodex.star.results;

/**
 * A trend message. The inherited id, name and photo are those of the user who acted.
 */
public class FriendActData extends BaseUser {

	private static final long serialVersionUID = 1L;

	private Integer artId;
	private Integer artType;
	/**
	 * Nullable; stays null unless setCommId is called.
	 */
	private Integer commId;
	private String msgType;
	private String content;
	private String cover;
	/**
	 * Boxed Long that is null until set, so unboxing an unset time into a long throws
	 * NullPointerException.
	 */
	private Long time;

	public Integer getArtId() {
		return artId;
	}

	public void setArtId(Integer artId) {
		this.artId = artId;
	}

	public Integer getArtType() {
		return artType;
	}

	public void setArtType(Integer artType) {
		this.artType = artType;
	}

	public Integer getCommId() {
		return commId;
	}

	public void setCommId(Integer commId) {
		this.commId = commId;
	}

	public String getMsgType() {
		return msgType;
	}

	public void setMsgType(String msgType) {
		this.msgType = msgType;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public Long getTime() {
		return time;
	}

	public void setTime(Long time) {
		this.time = time;
	}
}
