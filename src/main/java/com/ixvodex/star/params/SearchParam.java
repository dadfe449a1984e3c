/*
 * Holds a search text plus result counts and paging values, and the getters apply defaults lazily.
 * Each constructor requires the search text.
 */
package com.ixvodex.star.params;

import java.io.Serializable;

public class SearchParam implements Serializable {

	private static final long serialVersionUID = 1L;
	
	// 搜索关键字
	private String content;
	// 用户搜索. 默认5
	private Integer userCount;
	// 圈子搜索. 默认3
	private Integer channelCount;
	
	private Integer limit;
	private Integer first;
	
	public SearchParam(String content) {
		super();
		this.content = content;
	}
	
	public SearchParam(String content, Integer first, Integer limit) {
		super();
		this.content = content;
		this.limit = limit;
		this.first = first;
	}

  public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Integer getUserCount() {
		// A null user count is stored as 5, and a null channel count below it is stored as 3.
		if(userCount == null) {
			this.userCount = 5;
		}
		return userCount;
	}

	public void setUserCount(Integer userCount) {
		this.userCount = userCount;
	}

	public Integer getChannelCount() {
		if(channelCount == null) {
			this.channelCount = 3;
		}
		return channelCount;
	}

	public void setChannelCount(Integer channelCount) {
		this.channelCount = channelCount;
	}
	public Integer getLimit() {
		// Unlike the counts, the limit cap is not written back: a limit of 500 returns 200 while
		// the field keeps 500, and a null limit returns null.
		if(limit != null && limit > 200) {
			return 200;
		}
		return limit;
	}

	public void setLimit(Integer limit) {
		this.limit = limit;
	}

	/**
	 * The start index has no default here and may be returned as null.
	 */
	public Integer getFirst() {
		return first;
	}

	public void setFirst(Integer first) {
		this.first = first;
	}

	@Override
	public String toString() {
		return "SearchParam [content=" + content + ", userCount=" + userCount
				+ ", channelCount=" + channelCount + ", limit=" + limit
				+ ", first=" + first + "]";
	}
	

}
