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

	public String getStatusName() {
		return statusName;
	}

	public String getMoney() {
		return money;
	}

	public String getNotes() {
		return notes;
	}

	public String getNotesUser() {
		return notesUser;
	}

	public String getReason() {
		return reason;
	}

	public Long getTimetag() {
		return timetag;
	}
}
