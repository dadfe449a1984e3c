/*
 * Extends BaseUser with one comment's id, its text, a timestamp in both numeric and string form,
 * the user it points to and an isGod marker.
 */
package com.ixvodex.star.results;

public class CommentData extends BaseUser {

	private static final long serialVersionUID = 1L;

	private Integer commId;
	private String content;
	/**
	 * timetag and timetagStr are set separately, so changing one leaves the other unchanged and
	 * possibly out of step.
	 */
	private Long timetag;
	private String timetagStr;
	/**
	 * 回复指向
	 */
	private BaseUser parentUser;
	/**
	 * Boxed, so it is null until set; nothing here limits it to particular values.
	 */
	private Integer isGod;

	public Integer getCommId() {
		return commId;
	}

	public void setCommId(Integer commId) {
		this.commId = commId;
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

	public BaseUser getParentUser() {
		return parentUser;
	}

	public void setParentUser(BaseUser parentUser) {
		this.parentUser = parentUser;
	}

	public String getTimetagStr() {
		return timetagStr;
	}

	public void setTimetagStr(String timetagStr) {
		this.timetagStr = timetagStr;
	}

	public Integer getIsGod() {
		return isGod;
	}

	public void setIsGod(Integer isGod) {
		this.isGod = isGod;
	}
}
