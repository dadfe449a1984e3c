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

}
