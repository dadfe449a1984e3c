package com.zenronix.star.bean;

import java.io.Serializable;

/**
 * The header of a section in a search or discover list: its title, whether a "more" entry is
 * shown, and the screen (or fragment) the "more" entry opens with this object as its "data" extra.
 * type tells the section: 1 channels, 2 users, 3 works.
 */
public class DiscoverMoreData implements Serializable {
	private static final long serialVersionUID = 1L;
	private String title;
	private Class<?> toWhere;
	private String searchText;
	private int type;
	private boolean hasMore;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Class<?> getToWhere() {
		return toWhere;
	}

	public void setToWhere(Class<?> toWhere) {
		this.toWhere = toWhere;
	}

	public String getSearchText() {
		return searchText;
	}

	public void setSearchText(String searchText) {
		this.searchText = searchText;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public boolean isHasMore() {
		return hasMore;
	}

	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}
}
