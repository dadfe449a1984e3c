package com.ixvodex.star.results;

import java.io.Serializable;

/**
 * One entry of the account's money flow.
 */
public class CashFlowData implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer status;
	private String statusName;
	private String money;
	private String notes;
	private String notesUser;
	private String reason;
	private Long timetag;
	/**
	 * UI state of the list row: whether the reason is shown expanded.
	 */
	public boolean view_status;

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public String getStatusName() {
		return statusName;
	}

	public void setStatusName(String statusName) {
		this.statusName = statusName;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public String getNotesUser() {
		return notesUser;
	}

	public void setNotesUser(String notesUser) {
		this.notesUser = notesUser;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public Long getTimetag() {
		return timetag;
	}

	public void setTimetag(Long timetag) {
		this.timetag = timetag;
	}
}
