package com.ixvodex.star.results;

import java.io.Serializable;

public class SearchLabelData implements Serializable {

	private static final long serialVersionUID = 1L;

	private String content;

	public SearchLabelData() {
	}

	public SearchLabelData(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * Two labels are equal when their contents are: the recent searches keep a word once.
	 */
	@Override
	public boolean equals(Object obj) {
		return obj instanceof SearchLabelData && String.valueOf(content).equals(String.valueOf(((SearchLabelData) obj).content));
	}

	@Override
	public int hashCode() {
		return String.valueOf(content).hashCode();
	}

}
